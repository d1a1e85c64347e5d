package app.texture;

/**
 * 纹理生成接口
 * 
 * 用于生成程序化纹理，支持更新随机种子
 */
public interface TexturePattern {
    /**
     * 更新随机种子，用于刷新纹理
     */
    public void reseed();
    
    /**
     * 生成纹理
     * 
     * @param width 纹理宽度
     * @param height 纹理高度
     * @return 生成的纹理数据，[y][x]，取值范围0.0-1.0
     */
    public float[][] generate(int width, int height);
}
