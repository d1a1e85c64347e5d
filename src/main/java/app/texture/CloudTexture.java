/*
 * Makes soft cloud-like values by summing eight octaves of low-frequency value noise at
 * seed-shifted pixel coordinates and remapping the signed sum around 0.5. The seed comes from
 * reseed, which the constructor calls once.
 */
package app.texture;

import filters.RandomNoiseFilter;

/**
 * 云纹理生成器
 * 
 * 使用较低频率的噪声生成云状纹理
 */
public class CloudTexture implements TexturePattern {
    private ValueNoise noise;
    private int seed;
    
    /**
     * 创建默认云纹理
     * 
     * 使用较低频率，生成大尺度的软性噪声图案
     */
    public CloudTexture() {
        // 使用低频率和8个八度
        noise = new ValueNoise(1.0/32, 1.0, 0.5, 8);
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
                // Eight octaves with persistence 0.5 have amplitudes summing to about 1.99, so the
                // noise can reach roughly ±2 and the clamp keeps the result in [0, 1]. For
                // example, -1.4 maps to 0.5 - 0.7 = -0.2, which is clamped to 0.
                double noiseValue = noise.octaveNoise2D(x + seed, y + seed);
                // 将噪声值映射到0.0-1.0范围，创建柔和的云纹理
                pattern[y][x] = Math.max(0.0f, Math.min(1.0f, 0.5f + (float) noiseValue * 0.5f));
            }
        }
        
        return pattern;
    }
}
