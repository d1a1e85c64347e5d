/*
 * Produces smooth pseudo-random values. Integer lattice points are hashed to numbers in (-1, 1],
 * cosine interpolation blends neighbouring lattice values, and the octave methods sum layers, each
 * at double the frequency and persistence times the amplitude of the layer before. The output
 * depends only on the coordinates and the four settings, so equal inputs give equal values.
 */
package app.texture;

/**
 * 值噪声生成器（Value Noise Generator）
 * 
 * 通过插值伪随机值并叠加多个八度，
 * 生成有结构但随机的纹理。
 */
public class ValueNoise {
    
    private double frequency = 1.0 / 16;
    private double amplitude = 1.0;
    private double persistence = 0.65;
    private int octaves = 4;
    
    /**
     * 使用默认参数创建值噪声生成器
     */
    public ValueNoise() {
    }
    
    /**
     * 创建值噪声生成器
     * 
     * @param frequency 基础频率（值越大纹理越细）
     * @param amplitude 振幅（控制噪声强度）
     * @param persistence 持久度（控制高频细节）
     * @param octaves 八度数（控制细节层次）
     */
    public ValueNoise(double frequency, double amplitude, double persistence, int octaves) {
        this.frequency = frequency;
        this.amplitude = amplitude;
        this.persistence = persistence;
        // Octave counts below 1 are raised to 1, so the octave loops run at least once.
        this.octaves = Math.max(1, octaves);
    }
    
    
    /**
     * 生成伪随机数（基于整数哈希）
     */
    private double hash1D(int x) {
        int hash = x;
        hash = hash ^ (hash << 13);
        // & binds looser than +, so the product plus the constant is masked to 31 non-negative
        // bits. Dividing by 2^30 gives [0, 2), and subtracting from 1 yields (-1, 1]; int overflow
        // along the way wraps as Java defines.
        return 1.0 - (hash * (hash * hash * 15731 + 789221) + 1376312589 & 0x7fffffff) / 1073741824.0;
    }
    
    /**
     * 生成伪随机数（基于整数哈希）
     */
    private double hash2D(int x, int y) {
        int hash = x + y * 57;
        hash = hash ^ (hash << 13);
        return 1.0 - (hash * (hash * hash * 15731 + 789221) + 1376312589 & 0x7fffffff) / 1073741824.0;
    }
    
    /**
     * 插值函数（平滑过渡）
     */
    private double interpolate(double a, double b, double t) {
        // 使用余弦函数进行平滑插值
        double ft = t * 3.141592653589793;
        // f rises from 0 at t = 0, through 0.5 at t = 0.5, to 1 at t = 1, with zero slope at both
        // ends, so adjacent cells join without visible kinks.
        double f = (1.0 - Math.cos(ft)) * 0.5;
        return a * (1.0 - f) + b * f;
    }
    
    /**
     * 1D值噪声
     */
    private double noise1D(double x) {
        int x1 = (int) x;
        double fx = x - x1;
        
        double a = hash1D(x1);
        double b = hash1D(x1 + 1);
        
        return interpolate(a, b, fx);
    }
    
    /**
     * 2D值噪声
     */
    private double noise2D(double x, double y) {
        // The cast truncates toward zero, which equals floor only for non-negative coordinates; fx
        // and fy are then the offsets inside the lattice cell.
        int x1 = (int) x;
        int y1 = (int) y;
        double fx = x - x1;
        double fy = y - y1;
        
        double ia = hash2D(x1, y1);
        double ib = hash2D(x1 + 1, y1);
        double ic = hash2D(x1, y1 + 1);
        double id = hash2D(x1 + 1, y1 + 1);
        
        double v1 = interpolate(ia, ib, fx);
        double v2 = interpolate(ic, id, fx);
        
        return interpolate(v1, v2, fy);
    }
    
    /**
     * 1D 八度数噪声
     */
    public double octaveNoise1D(double x) {
        double total = 0.0;
        double freq = frequency;
        double amp = amplitude;
        
        for (int i = 0; i < octaves; i++) {
            total += noise1D(x * freq) * amp;
            freq *= 2.0;
            amp *= persistence;
        }
        
        return total;
    }
    
    /**
     * 2D 八度数噪声
     */
    public double octaveNoise2D(double x, double y) {
        double total = 0.0;
        double freq = frequency;
        double amp = amplitude;
        
        for (int i = 0; i < octaves; i++) {
            // Example with frequency 1/16, amplitude 1, persistence 0.65 and two octaves: pixel 32
            // samples noise at 2 with weight 1, then at 4 with weight 0.65, so the total can reach
            // 1.65 in magnitude.
            total += noise2D(x * freq, y * freq) * amp;
            freq *= 2.0;
            amp *= persistence;
        }
        
        return total;
    }
}
