package com.ly.a07.platform;

public final class GameConfig { //游戏配置

    public static String gameName;//游戏名称
    public static boolean vibrationEnabled = false;//是否开启震动
    public static boolean soundEnabled = false;//是否开启游戏声效
    public static boolean musicEnabled = false;//是否开启游戏音效
    /**
     * The defaults give an 800 by 480 screen.
     */
    public static int screenWidth = 800;//屏幕宽度
    public static int screenHeight = 480;//屏幕高度
    public static int centerX = 0;//屏幕中心X坐标
    public static int centerY = 0;//屏幕中心Y坐标
    public static int displayWidth = 0;//设备屏幕宽度
    public static int displayHeight = 0;//设备屏幕高度
    public static float scaleX = 1f;//缩放比例X
    public static float scaleY = 1f;//缩放比例Y
    public static int cameraX = 0;//相机位置X坐标
    public static int cameraY = 0;//相机位置Y坐标
    public static String savePath = "/sdcard";//游戏存档路径

    public static int gridSize = 24;//地图背景图片块大小
    public static int gridPadding = 8;//地图画布外边距
    /**
     * Computed once at class load: 24 - 8 = 16. Changing gridSize or gridPadding later does not
     * update it.
     */
    public static int innerGridLeft = gridSize - gridPadding;//地图画布内部左坐标
    public static int innerGridTop = gridSize - gridPadding;//地图画布内部顶部坐标
    public static int itemHeight = 20;//菜单项高度
    public static int rowHeight = 36;//菜单栏高度
    /**
     * 24 + 8 = 32, also fixed at class load.
     */
    public static int gridSpan = gridSize + gridPadding;//两个背景块间的距离
    public static int scrollX = 0;//地图画布左移的偏移量
    public static int scrollY = 0;//地图画布上移的偏移量

    public GameConfig() {
    }

}
