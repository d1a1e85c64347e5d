package app.util2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 其它格式转换处理
 */
public class FormatUtils {
	
	/**
	 * 以时钟格式化秒数 15/00:15 65/01:05 3600/60:00 time 秒数
	 */
	public static String formatClock(int time) {
		if(time < 0){
			return "00:00";
		}
		int m = 0;
		int s = 0;
		if (time > 3600) {
			if( time % 3600 != 0){
				if(time%3600 > 60){
					if((time%3600)%60 != 0){//秒
						m = time/60;
						s = (time%3600)%60;
					}
					else{//分
						m = time/60;
						s = 0;
					}
				}
				else{//余数不超过60秒
					s = time%60;
					m = time/60;
				}
			}
			else{//整点
				s = 0;
				m = time/60;
			}
		} else {
			m = time / 60;
			s = time % 60;
			if(s == 0){
				s = 0;
			}
		}
		
		return (m < 10 ? "0" + m : "" + m) + ":"
				+ (s < 10 ? "0" + s : "" + s);
	}

	/**
	 * 判断是否含有不合法的xml字符，不支持的XML字符为 0x0001(SOH) 0x0002(STX) 0x0003(ETX) 0x0004(EOT)
	 * 0x0005(ENQ) 0x0006(ACK) 0x0007(BEL) 0x0008(BS) 0x000B(VT) 0x000C(FF) 0x000E(SO)
	 * 0x000F(SI) 0x0010(DLE) 0x0011(DC1) 0x0012(DC2) 0x0013(DC3) 0x0014(DC4) 0x0015(NAK)
	 * 0x0016(SYN) 0x0017(ETB) 0x0018(CAN) 0x0019(EM) 0x001A(SUB) 0x001B(ESC) 0x001C(FS)
	 * 0x001D(GS) 0x001E(RS) 0x001F(US)
	 * 
	 * @param content
	 * @return 含有不合法字符时为true
	 */
	public static boolean hasInvalidChars(String content) {
		boolean flag = false;

		for (int i = 0, length = content.length(); i < length; i++) {
			if (!isXmlChar(content.charAt(i))) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * 去掉最后一个-及其后面的部分 如：2_A_公费医疗-2 去掉后为 2_A_公费医疗
	 */
	public static String beforeLastDash(String xttekey) {
		int j =  xttekey.lastIndexOf("-");
        return j != -1 ? xttekey.substring(0, j) : xttekey;
	}

	private static boolean isXmlChar(char ch) {
		return ch == '\u0000' || ch == '\u0009' || ch == '\n' || ch == '\r'
				|| ch >= ' ' && ch <= '\uD7FF' || ch >= '\uE000'
				&& ch <= '\uFFFD' || ch >= 0x10000 && ch <= 0x10FFFF;
	}
	
	/**
	 * 本地时间
	 * 2011.12.21 10:23:21
	 */	
    public static String currentDateTimeDotted(){
    	Date date = new Date();
       	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    	return format.format(date);
    }
    
    /**
	 * 本地时间
	 * 2011_12_21_10_23_21
	 */	
    public static String currentDateTimeUnderscored(){
    	Date date = new Date();
       	SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    	return format.format(date);
    }
	
    
    /** 
     * 增加time天数的某一个时间 
     * @param date 最初时间 
     * @param time 加几天 
     * @return 加后时间 
     */  
    public static Date addDays(Date date, int time) {  
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(date);  
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + time);  
        return calendar.getTime();  
    } 
    
    /**
     * 手机号码中间替换掉****
     * @param phone
     * @return
     */
    public static String maskPhone(String phone) {
    	String mPhone = phone;
    	if(mPhone!= null && mPhone.length() == 11)
    		mPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length()-4, phone.length());
		return mPhone;
	}
    
    
	/**
	 * 3,456
	 * @param value
	 */
	public static String formatThousands(String value){
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(Integer.parseInt(value));
	}

    /**
     * 货币显示
     *
     * @param value
     */
    public static String formatMoney(String value) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(Double.parseDouble(value));
    }

    /**
     * 小数显示
     *
     * @param value
     */
    public static String formatDecimal(String value) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(Double.parseDouble(value));
    }

	
	 /**
	  * 格式化相对时间
	  * @param beginTime
	  * @param endTime
	  */
	public  static  String formatRelativeTime(String beginTime,String endTime) {
		  StringBuffer sb=new StringBuffer();
		  SimpleDateFormat  dfs   =   new  SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		  long days=0,hours=0,minutes=0,seconds=0,mis=0;
		  long times=0;
		  try {
			java.util.Date begin=dfs.parse(beginTime);
			java.util.Date end = dfs.parse(endTime);
			times = end.getTime()-begin.getTime();
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		  days = times/(1000 * 60 * 60 * 24);
		  hours = times/(1000*60*60)-days*24;
		  minutes = (times/(1000*60)-days*24*60-hours*60);
		  seconds = times/(1000)-days*24*60*60-hours*60*60-minutes*60;
		  mis = times-days*24*60*60*1000-hours*60*60*1000-minutes*60*1000-seconds*1000;
		  if(days>0){
			  sb.append(beginTime);
		  }else{
		      if(hours>0 && hours<=24){
			  sb.append(hours);
			  sb.append("个小时前");
		      }else{
			      if(minutes>0 && minutes<=60){
				  sb.append(minutes);
				  sb.append("分钟前");
			      }else{
			    	  sb.append("1");
			    	  sb.append("分钟前");
			      }
		      }
		  }
		  System.out.println(days+"天"+hours+"小时"+minutes+"分"+seconds+"秒"+mis+"毫秒");
		  return sb.toString();
	}
	
	   /**
	     * 本地时间
	     * 2011-12-21
	     */	
	    public static String todayDate(){
	    	Date date = new Date();
	       	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    	return format.format(date);
	    }
	    /**
	     *当前月
	     * xxxx-xx
	     */	
	    public static String currentMonth(){
	    	Date date = new Date();
	    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
	    	return format.format(date);
	    }
	    
	    
	    /**
	     * 格式化时间．中文形式．YYYY年mm月dd日　hh:MM　２０１３年１１月１８日　２１：３４
	     * 
	     * @param epoch 秒数
	     */
	    public static String formatEpochChinese(long epoch) {
	    	return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(epoch * 1000));
	    }
	    /**
	     * @param epoch 秒数
	     * @param pattern 时间格式
	     */
	    public static String formatEpochWithPattern(long epoch,String pattern) {
	    	return new SimpleDateFormat(pattern).format(new Date(epoch * 1000));
	    }
	    /**
	     * 格式化时间．中文形式．YYYY年mm月dd日　hh:MM　２０１３年１１月１８日　２１：３４
	     * 
	     * @param epoch 秒数
	     */
	    public static String formatEpochStringChinese(String epoch) {
	    	return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(Long.parseLong ( epoch ) * 1000));
	    }
	    /**
	     * 字符串形式转换为时间格式
	     * 
	     * @param epoch 秒数
	     */
	    public static String formatEpochString(String epoch) {
	    	return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(Long.parseLong ( epoch ) * 1000));
	    }
	    
	    /** 
	     * 增加time天数的某一个时间 
	     * @param date 最初时间 
	     * @param time 加几天 
	     * @return 加后时间 
	     */  
	    public static String addDaysFormatted(Date date, int time) {  
	        Calendar calendar = Calendar.getInstance();  
	        calendar.setTime(date);  
	        
	        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + time);  
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    	return format.format(calendar.getTime());
	    } 
	    
	    /**
		 * 是否为浮点数(小数点后不能超过2位)
		 * @param name
		 */
		public static boolean isDecimal(String name) {
			String regex="^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
			Pattern p = Pattern.compile(regex);
			 
			Matcher m = p.matcher(name);
			if (!m.matches()) {
				return false;
			} 
			else {
				return true;
			} 
		}
		
		 /**
	     * 本地时间
	     * 2011.12.21 10:23:21
	     */		
		  public static String formatEpochDotted(long epoch){
		    	Date date = new Date(epoch * 1000);
		    	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		    	return format.format(date);
		    }

    /**
     * 提供精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示需要精确到小数点以后几位。
     * @return 返回除法运算的String结果
     */
    public static String divideDecimal(String dividend, String divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        BigDecimal dividendBig = new BigDecimal(dividend);
        BigDecimal divisiorBig = new BigDecimal(divisor);
        BigDecimal result = dividendBig.divide(divisiorBig, scale, BigDecimal.ROUND_HALF_UP);

        return result.toString();
    }

}
