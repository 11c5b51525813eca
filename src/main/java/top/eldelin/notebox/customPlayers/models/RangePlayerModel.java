package top.eldelin.notebox.customPlayers.models;

/**
 * 范围播放器模型
 * 封装扬声器等范围播放器的逻辑
 */
public class RangePlayerModel {
    private final int radius;
    
    public RangePlayerModel(int radius) {
        this.radius = radius;
    }
    
    /**
     * 获取范围半径
     * @return 半径（格）
     */
    public int getRadius() {
        return radius;
    }
    
    /**
     * 检查玩家是否在范围内（使用距离平方）
     * @param distanceSquared 与中心的距离平方
     * @return true表示在范围内
     */
    public boolean isInRangeSquared(double distanceSquared) {
        // The bound is inclusive and compared against the squared radius. For example, radius 10
        // accepts up to 100.0 without taking a square root.
        return distanceSquared <= radius * radius;
    }
}
