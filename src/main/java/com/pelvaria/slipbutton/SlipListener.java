package com.pelvaria.slipbutton;

/**
 * <p>
 * Description:<br />
 * 开关按钮事件接口<br />
 * <p>
 */
public interface SlipListener {
	
	/**
	 * 开关按钮状态改变
	 * @param checked 状态值
	 */
	public void onStateChanged(boolean checked);

}
