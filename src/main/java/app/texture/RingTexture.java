/*
 * Draws concentric bands around the image centre. Each pixel's normalised distance from the
 * centre, nudged by weak eight-octave noise, feeds a sine whose absolute value is the band
 * brightness; ringFrequency sets how dense the rings are.
 */
package app.texture;

import filters.RandomNoiseFilter;

/**
 * 圆环纹理生成器
 * 
 * 创建同心圆环状的纹理
 */
public class RingTexture implements TexturePattern {
    private ValueNoise noise;
    private int seed;
    private double ringFrequency;
    
    /**
     * 创建默认圆环纹理
     */
    public RingTexture() {
        noise = new ValueNoise(1.0/32, 0.05, 0.5, 8);
        ringFrequency = 12.0;
        reseed();
    }
    
    /**
     * 创建自定义圆环纹理
     * 
     * @param frequency 圆环频率
     */
    public RingTexture(double frequency) {
        noise = new ValueNoise(1.0/32, 0.05, 0.5, 8);
        ringFrequency = Math.max(3.0, frequency);
        reseed();
    }
    
    @Override
    public void reseed() {
        seed = RandomNoiseFilter.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] pattern = new float[height][width];
        
        int centerX = width / 2;
        int centerY = height / 2;
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dividing by width and height makes distances independent of image size, so a
                // corner sits about sqrt(0.25 + 0.25) ≈ 0.71 from the centre.
                double dx = (x - centerX) / (double)width;
                double dy = (y - centerY) / (double)height;
                
                // 计算到中心点的距离
                double distance = Math.sqrt(dx * dx + dy * dy);
                
                // 添加噪声使边缘不规则
                double noiseValue = noise.octaveNoise2D(x + seed, y + seed);
                
                // 创建sin波形成圆环
                double ringValue = Math.sin((distance + noiseValue) * Math.PI * 2.0 * ringFrequency);
                
                // The absolute value halves the sine period, so with ringFrequency 12 a bright
                // band recurs every 1/24 of distance, about 17 bands out to a corner. Noise of
                // amplitude 0.05 over eight octaves shifts the bands by at most about 0.1.
                pattern[y][x] = Math.min(1.0f, (float)Math.abs(ringValue));
            }
        }
        
        return pattern;
    }
}
