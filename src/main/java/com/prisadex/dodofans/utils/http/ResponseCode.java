/*
 * Holds result codes as string constants, each described by the comment above it. Because they are
 * strings, they must be compared as text, so leading zeros and signs matter. "0000" and "-0000"
 * are different codes, as are PARSEERR "-1000" and CHECKINGERR "1001".
 */
package com.prisadex.dodofans.utils.http;

public class ResponseCode {
	
	
	/**
	 * 成功代码
	 */
	public static final String SUCCESS = "0000";
	/**
	 * 失败代码
	 */
	public static final String ERROR="-0000";
	
	/**
	 * 接受到一个非法请求,例如json解析失败或请求了不存在的url
	 */
	public static final String EXIT="0001";
	
	/**
	 * 用户已登录其他设备，请重新登录
	 */
	public static final String MERGE="0002";
	
	/**
	 * 解析json错误 请检查网络
	 */
	public static final String PARSEERR="-1000";
	
	/**
	 * 没有对应的动作或该动作已删除 请检查返回的错误码
	 */
	public static final String ACTIONCODE="-1001";
	
	/**
	 * 需要签名的操作或者除仅包含header信息外，其他包含数据信息（如：body 或URL参数）的需要Token验证的操作，
	 * 增加此错误码；如验证签名用户时，根据返回值判断用户是否登录
	 */
	public static final String CHECKINGERR="1001";
	
	/**
	 * 若签名是非法的的或空字符串，应返回Token验证失败的错误提示，用于对用户进行Token验证失败操作
	 */
	public static final String TOKENERR="1002";
	
	/**
	 * body数据为空
	 */
	public static final String DATAERR="-1003";
	
	/**
	 * 参数异常
	 */
	public static final String LOGICERR="-1004";
	
	/**
	 * 账号已注册，去登录
	 */
	public static final String USERERR="1011";
	
	/**
	 * 账号未注册
	 */
	public static final String NOTUSER="1012";
	
	/**
	 * 密码错误
	 */
	public static final String VERERROR="1013";
	
	/**
	 * 手机号码已注册
	 */
	public static final String MOBERROR="1014";
	
	/**
	 * 前端传过来的参数和后台给的参数对应不上
	 */
	public static final String PAMERROR="1015";
	
	/**
	 * 用户信息为空
	 */
	public static final String UIDERROR="1016";
	

}
