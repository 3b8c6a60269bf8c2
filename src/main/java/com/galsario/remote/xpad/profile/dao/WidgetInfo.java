/*
 * Abstract base for the widget types, holding a name, a title, an int system info, a gravity, four
 * margins, a width and height, and four skin strings for the up and down foreground and
 * background. Subclasses override getDeviceType and chain their copy constructors to the one here,
 * which ProfileInfo uses to duplicate widgets. The remaining members are getters and setters, some
 * of them grouped, such as setSkin, setLayout, setPosition and setSize.
 */
package com.galsario.remote.xpad.profile.dao;

abstract public class WidgetInfo extends DeviceInfo {
	
	private static final long serialVersionUID = 3466641195462493220L;
	
	/**
	 * Widgets start at LEFT_TOP until setGravity is called. The no-argument constructor leaves
	 * every other field here null or 0.
	 */
	private LayoutGravity eGravity=LayoutGravity.LEFT_TOP;
	private String mName;
    private String mTitle;
    private int mSystemInfo;
	private int nMarginLeft;
	private int nMarginTop;
	private int nMarginBottom;
	private int nMarginRight;
	private String mBackgroundDown;
	private String mBackgroundUp;
	private String mForegroundDown;
	private String mForegroundUp;
	private int   nWidth;
    private int   nHeight;

    /**
     * Runs DeviceInfo's copy first, then reads every field of another through its getters. The
     * strings and the gravity value are shared references, not new objects.
     */
    public WidgetInfo(WidgetInfo another){
        super(another);
        this.mName=another.getName();
        this.mTitle=another.getTitle();
        this.mSystemInfo=another.getSystemInfo();
        this.eGravity=another.getGravity();
        this.nMarginLeft=another.getMarginLeft();
        this.nMarginTop=another.getMarginTop();
        this.nMarginBottom=another.getMarginBottom();
        this.nMarginRight=another.getMarginRight();

        this.mBackgroundDown=another.getBackgroundDown();
        this.mBackgroundUp=another.getBackgroundUp();
        this.mForegroundDown=another.getForegroundDown();
        this.mForegroundUp=another.getForegroundUp();

        this.nWidth=another.getWidth();
        this.nHeight=another.getHeight();
    }

    public WidgetInfo() {
    }
    
	public LayoutGravity getGravity() {
        return eGravity;
    }

    public int getMarginLeft() {
        return nMarginLeft;
    }

    public int getMarginRight() {
        return nMarginRight;
    }
    public int getMarginBottom() {
        return nMarginBottom;
    }
	public int getMarginTop() {
        return nMarginTop;
    }

	public int getWidth() {
        return nWidth;
    }

	public int getHeight() {
        return nHeight;
    }

	public String getName() {
        return mName;
    }

	public String getTitle() {
        return mTitle;
    }

    public int getSystemInfo() {
        return mSystemInfo;
    }
    
    public String getBackgroundUp() {
        return mBackgroundUp;
    }

    public String getBackgroundDown() {
        return mBackgroundDown;
    }

    public String getForegroundUp() {
        return mForegroundUp;
    }

    public String getForegroundDown() {
        return mForegroundDown;
    }
    
    /**
     * The argument order is foreground up, foreground down, background up, background down, which
     * differs from the order of the assignments below. Swapping two arguments at a call site would
     * silently swap skins.
     */
    public void setSkin(String foregroundUp,String foregroundDown,String backgroundUp,String backgroundDown){
        this.mBackgroundUp=backgroundUp;
        this.mForegroundUp=foregroundUp;
        this.mBackgroundDown=backgroundDown;
        this.mForegroundDown=foregroundDown;
    }
    
    /**
     * The order is left, right, top, bottom. setPosition takes left then top and leaves right and
     * bottom unchanged.
     */
    public void setLayout(int marginLeft, int marginRight, int marginTop, int marginBottom) {
        this.nMarginLeft = marginLeft;
        this.nMarginRight = marginRight;
        this.nMarginTop = marginTop;
        this.nMarginBottom = marginBottom;
    }

    public void setPosition(int marginLeft,int marginTop){
        this.nMarginLeft = marginLeft;
        this.nMarginTop = marginTop;
    }

    public void setGravity(LayoutGravity gravity) {
        this.eGravity= gravity;
    }  
    
    public void setSize(int width,int height) {
        this.nWidth=width;
        this.nHeight=height;
    }
    /**
     * Gives a square widget: setSize(40) delegates to setSize(40, 40), so width and height are
     * both 40.
     */
    public void setSize(int rediusI) {
        setSize(rediusI, rediusI);
    }
    
    public void setName(String name) {
        this.mName=name;
    }
    public void setTitle(String title) {
        this.mTitle=title;
    }
    public void setSystemInfo(int info) {
        this.mSystemInfo=info;
    }
    
    public void setMarginLeft(int margin) {
        this.nMarginLeft = margin;
    }

    public void setMarginTop(int margin) {
        this.nMarginTop = margin;
    }

    public void setMarginRight(int nMarginRight) {
        this.nMarginRight = nMarginRight;
    }

    public void setMarginBottom(int nMarginBottom) {
        this.nMarginBottom = nMarginBottom;
    }
    
    public void setWidth(int width){
        this.nWidth=width;
    }
    public void setHeight(int height){
        this.nHeight=height;
    }

    public void setBackgroundUp(String background) {
        this.mBackgroundUp=background;
    }

    public void setBackgroundDown(String background) {
        this.mBackgroundDown=background;
    }

    public void setForegroundUp(String foreground) {
        this.mForegroundUp=foreground;
    }

    public void setForegroundDown(String foreground) {
        this.mForegroundDown=foreground;
    }
    
    /**
     * Returns this same object typed as WidgetInfo. The method is final, so no subclass can
     * override it.
     */
    public final WidgetInfo getWidget() {
        return this;
    }
}
