/*
 * Draws diagonal stripes whose phase rises with both x and y and is bent by two octaves of value
 * noise; the absolute sine of that phase times π gives brightness in [0, 1]. frequencyX and
 * frequencyY set how many stripes cross the width and height.
 */
package app.texture;

import filters.RandomNoiseFilter;

/**
 * 波浪纹理生成器
 * 
 * 创建波浪状的纹理
 */
public class WaveTexture implements TexturePattern {
    private ValueNoise noise;
    private int seed;
    private double frequencyX;
    private double frequencyY;
    
    /**
     * 创建默认波浪纹理
     */
    public WaveTexture() {
        noise = new ValueNoise(1.0/32, 1.0, 0.65, 2);
        frequencyX = 5.0; // 水平方向的频率
        frequencyY = 10.0; // 垂直方向的频率
        reseed();
    }
    
    /**
     * 创建自定义波浪纹理
     * 
     * @param freqX 水平方向频率
     * @param freqY 垂直方向频率
     */
    public WaveTexture(double freqX, double freqY) {
        noise = new ValueNoise(1.0/32, 1.0, 0.65, 2);
        frequencyX = Math.max(2.0, freqX);
        frequencyY = Math.max(2.0, freqY);
        reseed();
    }
    
    @Override
    public void reseed() {
        seed = RandomNoiseFilter.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] pattern = new float[height][width];
        
        // Scaling by image size fixes the stripe count rather than stripe width. With the defaults
        // the phase grows by 5 across the width and 10 down the height, and since |sin(πp)|
        // repeats every 1 in p, that makes 5 and 10 bands.
        double scaleX = frequencyX / width;
        double scaleY = frequencyY / height;
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 噪声扰动值
                double noiseValue = noise.octaveNoise2D(x + seed, y + seed);
                
                // 斜向波浪，由水平和垂直位置共同决定相位
                pattern[y][x] = Math.min(1.0f,
                        (float) Math.abs(Math.sin((x * scaleX + y * scaleY + noiseValue) * Math.PI)));
            }
        }
        
        return pattern;
    }
}
