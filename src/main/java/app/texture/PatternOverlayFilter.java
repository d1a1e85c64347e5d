/*
 * Modulates each pixel's colour by a texture value: every channel becomes its original value times
 * imageWeight plus patternWeight times the original times the texture value, capped at 255. The
 * texture comes either from a TexturePattern, regenerated at the image's size on each apply, or
 * from an array fixed at construction. The image is changed in place and the same object is
 * returned.
 */
package app.texture;

import filters.Filter;
import filters.PixelImage;

/**
 * 模式叠加滤镜
 * 
 * 将预先生成的纹理模式叠加到图像上，可以产生各种纹理效果
 */
public class PatternOverlayFilter implements Filter {
    
    private float[][] cachedPattern = null;
    private TexturePattern patternSource;
    private double patternWeight = 0.5;
    /**
     * Weights given to a constructor are clamped to [0, 1] one by one and are not normalised, so
     * their sum can exceed 1 and brighten pixels; the min(255) below bounds the result.
     */
    private double imageWeight = 0.5;
    
    /**
     * 创建使用自定义模式源的滤镜
     * 
     * @param patternSource 纹理模式源
     */
    public PatternOverlayFilter(TexturePattern patternSource) {
        this.patternSource = patternSource;
    }
    
    /**
     * 创建使用自定义模式源和权重的滤镜
     * 
     * @param patternSource 纹理模式源
     * @param patternWeight 模式权重（0.0到1.0）
     * @param imageWeight 图像权重（0.0到1.0）
     */
    public PatternOverlayFilter(TexturePattern patternSource, double patternWeight, double imageWeight) {
        this.patternSource = patternSource;
        this.patternWeight = Math.max(0.0, Math.min(1.0, patternWeight));
        this.imageWeight = Math.max(0.0, Math.min(1.0, imageWeight));
    }
    
    /**
     * 创建使用预定义模式的滤镜
     */
    public PatternOverlayFilter(float[][] pattern) {
        this.cachedPattern = pattern;
    }
    
    /**
     * 创建使用预定义模式和权重的滤镜
     */
    public PatternOverlayFilter(float[][] pattern, double patternWeight, double imageWeight) {
        this.cachedPattern = pattern;
        this.patternWeight = Math.max(0.0, Math.min(1.0, patternWeight));
        this.imageWeight = Math.max(0.0, Math.min(1.0, imageWeight));
    }
    
    @Override
    public PixelImage apply(PixelImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        
        // 如果设置了模式源，则生成新的模式
        if (patternSource != null) {
            // generate is called here but reseed is not. The texture classes in this package
            // depend only on the size and their current seed, so they return the same texture for
            // the same size until reseed is called.
            cachedPattern = patternSource.generate(width, height);
        }
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double pattern = cachedPattern[y][x];
                int origR = image.getRed(x, y);
                int origG = image.getGreen(x, y);
                int origB = image.getBlue(x, y);
                
                // Example: red 200 with both weights 0.5 and pattern 0.4 gives 100 + 40 = 140,
                // while pattern 1 keeps 200. The byte cast keeps the low 8 bits, so values above
                // 127 become negative bytes with the same bits.
                byte newR = (byte) Math.min(255, imageWeight * origR + patternWeight * origR * pattern);
                byte newG = (byte) Math.min(255, imageWeight * origG + patternWeight * origG * pattern);
                byte newB = (byte) Math.min(255, imageWeight * origB + patternWeight * origB * pattern);
                
                image.setPixel(x, y, newR, newG, newB);
            }
        }
        
        return image;
    }
}
