/*
 * Combines a horizontal and a vertical sine wave into a grid of values in [0, 1]. Each wave has
 * its phase shifted by three octaves of value noise taken at the seed-shifted pixel, with the seed
 * drawn by reseed at construction.
 */
package app.texture;

import filters.RandomNoiseFilter;

/**
 * 干扰纹理生成器
 * 
 * 通过两个受噪声扰动的正弦波相互干扰生成纹理
 */
public class InterferenceTexture implements TexturePattern {
    private ValueNoise noise;
    private int seed;
    
    /**
     * 创建默认干扰纹理生成器
     */
    public InterferenceTexture() {
        // 使用较高频率，产生更精细的纹理
        noise = new ValueNoise(1.0/8, 1.0, 0.65, 3);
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
                // 水平和垂直方向各一个受噪声扰动的正弦波
                float interference1 = (float) Math.sin(x + noise.octaveNoise2D(x + seed, y + seed));
                // Both waves use the same noise sample, and each sine advances one radian per
                // pixel, so a wave repeats about every 6.3 pixels before the noise bends it. The
                // two sines sum to [-2, 2], and times 0.25 plus 0.5 that becomes [0, 1].
                float interference2 = (float) Math.sin(y + noise.octaveNoise2D(x + seed, y + seed));
                
                // 组合两个干扰模式并映射到0.0-1.0范围
                pattern[y][x] = Math.max(0.0f, Math.min(1.0f, (interference1 + interference2) * 0.25f + 0.5f));
            }
        }
        
        return pattern;
    }
    
}
