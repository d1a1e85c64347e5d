/*
 * Fills a height-by-width grid with one octave of value noise, sampled at pixel coordinates
 * shifted by a random seed. It then takes the absolute value, so places where the noise crosses
 * zero become sharp dark creases. The constructor sets the seed through reseed, and each generate
 * call reads it.
 */
package app.texture;

import filters.RandomNoiseFilter;

/**
 * 绝对值噪声纹理生成器
 * 
 * 生成边缘锐利明显的绝对值噪声纹理
 */
public class AbsNoiseTexture implements TexturePattern {
    private ValueNoise noise;
    private int seed;
    
    /**
     * 创建默认绝对值噪声纹理
     * 
     * 单频率
     * 使用较低频率获取更平滑的过渡
     */
    public AbsNoiseTexture() {
        noise = new ValueNoise(1.0/16, 1.0, 0.65, 1);
        reseed();
    }
    
    @Override
    public void reseed() {
        seed = RandomNoiseFilter.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] pattern = new float[height][width];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double noiseValue = noise.octaveNoise2D(x + seed, y + seed);
                // One octave at amplitude 1 stays within (-1, 1], so the absolute value already
                // lands in [0, 1] and min only trims the upper edge.
                pattern[y][x] = Math.min(1.0f, (float)Math.abs(noiseValue));
            }
        }
        
        return pattern;
    }
}
