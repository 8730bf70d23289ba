/*
 * Reads the local date and time through a fresh Calendar on each call, and converts hour values
 * with quarter fractions to text and counts. Every method is static, and the lazily created
 * singleton holds no state.
 */
package sk.galnetor.heating_temple1;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public  class  RealTime  	{
   private static RealTime instance = null;
   
   public static synchronized RealTime instance()	{
      if (instance == null)	 	{
         instance = new RealTime();
  	}
      
      return  instance;
   }
	public static String getTime()     		{

    	Calendar cal = Calendar.getInstance();
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	return  sdf.format(cal.getTime());
    	
	}
	public static String getDate()     		{

    	Calendar cal = Calendar.getInstance();
    	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    	return  sdf.format(cal.getTime());
    	
	}
	
	/**
	 * 7.5 gives 750, hour "07" and remainder 50, so the result is "07:30"; a remainder other than
	 * 0, 25, 50 or 75 leaves just the hour, so 7.1 gives "07".
	 */
	public static String getTime(  float t)  		{
    	
		String ss;
		int ii = (int)(t*100);
    	String s = Integer.toString(ii/100);
    	if (  s.length()==1) s="0"+s;
		ii = ii%100;
		ss="";
		if (  ii==0) ss=":00";
    	if (  ii==25) ss=":15";
    	if (  ii==50) ss=":30";
    	if (  ii==75) ss=":45";		
    	s += ss;
		return  s;
		}

	public static int getHour()     		{

    	Calendar cal = Calendar.getInstance();
     	return  cal.get(Calendar.HOUR_OF_DAY);
	}
	public static int getMin()     		{

    	Calendar cal = Calendar.getInstance();
     	return  cal.get(Calendar.MINUTE);
	}
	public static int getSec()     		{

    	Calendar cal = Calendar.getInstance();
     	return  cal.get(Calendar.SECOND);
	}
	public static int getYear()     		{

    	Calendar cal = Calendar.getInstance();
     	return  cal.get(Calendar.YEAR)-2000;
	}
	public static int getMonth()     		{

    	Calendar cal = Calendar.getInstance();
     	// Calendar months start at 0, so 1 is added to give 1 to 12.
     	return  cal.get(Calendar.MONTH)+1;
	}
	public static int getDayofMonth()     		{

    	Calendar cal = Calendar.getInstance();
     	return  cal.get(Calendar.DAY_OF_MONTH);
	}
	

	public static int getTimeI(  float t)  		{
    	
		// Quarter hours of the whole value: 7.75 gives 31.
		return  (int)(t*4);
	
	}
	
	/**
	 * Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday, which is remapped to 7:
	 * Monday is 1 through Sunday 7.
	 */
	public static int getDay(  )     		{

    	Calendar cal = Calendar.getInstance();
    	int day = cal.get(Calendar.DAY_OF_WEEK)-1; 
     if (  day==0 )day=7;
     return  day;
	}
	
	public static int getTimeZone15(  )     		{

    	Calendar cal = Calendar.getInstance();
    	// Minutes since midnight in 15-minute slots: 13:37 is 817 minutes, which is slot 54 of the
    	// 96 in a day (0 to 95).
    	int zone = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
    	return zone/15;
	}
	
	
}
