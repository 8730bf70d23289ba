/*
 * Holds the constants shared across the app: the version text shown on screen, network endpoints,
 * the 1920x1200 virtual layout, level codes kept as strings, numeric screen IDs, mode, heating and
 * error codes, and a table of AD values.
 */
package sk.galnetor.heating_temple1;

public  class  Define  	{
	
	/**
	 * Shown as-is by the version label in BasicScreen.
	 */
	public static final String VER = "Ver: 1.45";
    /**
     * Address and port of one TCP endpoint; IPSERVER and PORTSERVER below give a second, with that
     * port kept as a string.
     */
    public static final String IPADDRESS = "8.8.8.8";
    public static final int PORT = 5000;
    
    public static final String IPSERVER = "203.0.113.10";
	public static final String PORTSERVER = "5004";
	
	public final static String NAME = "";
	public final static String PASSWORD = "";		
    
    /**
     * Virtual layout size. Pix uses factors 1.92 and 1.20, so these must change together.
     * 1920/1200 gives ASPECT_RATIO 1.6.
     */
    public static final int VIRTUAL_WIDTH = 1920;
    public static final int VIRTUAL_HEIGHT = 1200;
    public static final  float  ASPECT_RATIO = 1.6f;
    
		
	public  final static String LEVEL1 = "1200";
	public  final static String LEVEL2 = "1203";
	public  final static String LEVEL3 = "2406";
	public  final static String LEVEL4 = "2407";
	public  final static String LEVEL5 = "24061";
	public  final static String LEVEL6 = "2999";
	public  final static String LEVEL7 = "5000";
	public  final static String LEVEL8 = "2408";
	
    /**
     * Screen IDs, each distinct, passed to Root.selectScreen and compared with Root.getScreenID.
     */
    public static final int SPLASH=1;
    public static final int MAINSCREEN=2;
    public static final int ROOM=3;
    public static final int PROGRAM=4;
    public static final int WIZARD1=5;
    public static final int WIZARD2=6;
    public static final int WIZARD3=7;
    public static final int WIZARD4=8;
    public static final int INFO=9;
    public static final int ATTENTION=10;
    public static final int POWER=11;
    public static final int EXPERT=12;
    public static final int LOGIN=13;
    public static final int MOBIL=14;
    public static final int EXPERT2=15;
    public static final int POWERKWH=16;
    public static final int DEBUG=17;
    public static final int SELECTOBJECT=18;
    public static final int CREATEOBJECT=19;
    public static final int EXPERT3=20;
    
    /**
     * Mode and heating flags; both pairs use 0 and 1, so a value alone does not tell which pair it
     * belongs to.
     */
    public static final int MANUAL=0;
    public static final int AUTOMAT=1;
    
    public static final int NOHEATING=0;
    public static final int HEATING=1;
    
    public static final int ERR1=1;
    public static final int ERR2=2;
    public static final int ERR3=3;
    
    public final static int AD1RH = 9;
    public final static int AD2RH = 9;
    public final static int AD3RH = 9;

    public final static int AD1OUT1 = 9;
    public final static int AD2OUT1 = 9;
    public final static int AD3OUT1 = 8;

    public final static int AD1OUT2 = 9;
    public final static int AD2OUT2 = 9;
    public final static int AD3OUT2 = 7;

    public final static int AD1OUT3 = 9;
    public final static int AD2OUT3 = 9;
    public final static int AD3OUT3 = 6;
    
}
