package telmeno.widget.util;

public class ScaleUtils {

    /**
     * 按照默认375标准设计稿处理
     * @param designWidth UI 标准画面的宽度
     * @param sourceValue 设计稿上拷贝的尺寸
     * @return 相应比例的像素值
     */
    public static float scaleByDesignWidth(int designWidth, float sourceValue){
        return sourceValue * (float)designWidth / 375;
    }

}
