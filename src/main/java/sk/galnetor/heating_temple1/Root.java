/*
 * Serves as the libGDX Game entry point. create reads the language and outdoor codes from
 * language.tac, builds the SkinBank, and obtains the TcpIp singleton; it checks login.tac to
 * decide between one object and several. render paints black frames until the assets are ready,
 * builds every screen once through initOpenGL, then handles the back key and delegates each frame
 * to the current screen. selectScreen switches screens and records the id in static state that
 * TcpIp and other classes read through the static getters.
 */
package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import sk.galnetor.heating_temple1.screens.Attention;
import sk.galnetor.heating_temple1.screens.CreateObject;
import sk.galnetor.heating_temple1.screens.Debug;
import sk.galnetor.heating_temple1.screens.Expert;
import sk.galnetor.heating_temple1.screens.Expert2;
import sk.galnetor.heating_temple1.screens.Expert3;
import sk.galnetor.heating_temple1.screens.Info;
import sk.galnetor.heating_temple1.screens.Login;
import sk.galnetor.heating_temple1.screens.MainScreen;
import sk.galnetor.heating_temple1.screens.Mobil;
import sk.galnetor.heating_temple1.screens.Power;
import sk.galnetor.heating_temple1.screens.PowerKWH;
import sk.galnetor.heating_temple1.screens.Program;
import sk.galnetor.heating_temple1.screens.Room;
import sk.galnetor.heating_temple1.screens.SelectObject;
import sk.galnetor.heating_temple1.screens.Splash;
import sk.galnetor.heating_temple1.screens.Wizard1;
import sk.galnetor.heating_temple1.screens.Wizard2;
import sk.galnetor.heating_temple1.screens.Wizard3;
import sk.galnetor.heating_temple1.screens.Wizard4;

public class Root extends Game
{
	
	protected GL20 gl;
	
   
	private TcpIp myTcpIp;
	
	private int test=0;
	
	/**
	 * Static so that other classes can read the active screen through getScreenID without a Root
	 * reference.
	 */
	private static int screenID=0;
	/**
	 * True until render has called initOpenGL once after the assets became ready.
	 */
	private boolean firstAllRender=true;
	
	public Screen splash;
	public Screen mainr;
	public Screen room;
	public Screen program;
	public Screen selectObj;
	public Screen createObj;
	public Screen expert3;
	public Screen setup;
	public Screen setip;
	public Screen prjname;
	public Screen prjobj;
	public Screen settings;
	public Screen power;
	public Screen expert;
	public Screen expert2;
	public Screen login;
	public Screen wizard1;
	public Screen wizard2;
	public Screen wizard3;
	public Screen wizard4;
	public Screen attention;
    public Screen info;
    public Screen mobil;
    public Screen powerkwh;
    public Screen debug;
	
    protected float screenW,screenH;
    
	protected OrthographicCamera cam;
    protected SpriteBatch batch;
    
    private Skin skin;
		
	
	/**
	 * Frames remaining before another back press is handled: set to 50 on a press and decremented
	 * every frame.
	 */
	private int prodleva=0;
	/**
	 * Set to 0, 1 or 2 by selectScreen for MAINSCREEN, ROOM and PROGRAM; other screens leave it
	 * unchanged.
	 */
	private static int lastRoom=0;
	
	/**
	 * Language code, 2 unless language.tac says otherwise; stored values above 2 are reduced by 2
	 * and set look to 1.
	 */
	private static int eng=2;
	private static int look=0;
	private static int outDoor;
	private static int serviceMode=0;
	
	private SkinBank skinBank;
	
	/**
	 * Becomes 2 when login.tac has more than six colon-separated fields; initOpenGL then opens
	 * SELECTOBJECT instead of SPLASH.
	 */
	public static int moreObjects=1;
	
	@Override
	public void create()
	{  
		screenW = Gdx.graphics.getWidth();
		screenH = Gdx.graphics.getHeight();
		
		cam= new OrthographicCamera();
		// Starts at the physical screen size; render later re-centres and zooms the camera onto
		// the virtual area.
		cam.setToOrtho(false,screenW,screenH);
		batch = new SpriteBatch();
		
		FileHandle myFileHandle;
		boolean exist = Gdx.files.local("language.tac").exists();
  	
  	if(exist)
  	{
  		myFileHandle = Gdx.files.local("language.tac");
  		String sw = myFileHandle.readString();
  		String sp[]= new String[2];
  		try
  		{
  			// The file holds "language:outdoor". Text without ':' makes sy[1] throw, so the whole
  			// text is taken as the language and outdoor becomes 0. For example, "3:1" gives eng 1,
  			// look 1 and outDoor 1.
  			String sy[] = sw.split(":");
  			sp[0]=sy[0];
  			sp[1]=sy[1];
  		}catch(Exception e){sp[0]=sw;sp[1]="0";}
  		outDoor=Integer.parseInt(sp[1]);
  		eng=(Integer.parseInt(sp[0]));
 		Gdx.app.log("eng=",Integer.toString(eng));
  		if(eng>2){eng=(eng-2);look=1;}
  	}
  	else
  	{
  		myFileHandle = Gdx.files.local("language.tac");
  		// The first run writes "2:0", which matches the defaults that eng and outDoor already
  		// hold.
  		myFileHandle.writeString("2:0", false);
  	}
 		
		// Built before any screen exists, because render and the lifecycle methods poll
		// isAssetsReady from the first frame.
		skinBank=new SkinBank(eng,look);		                     
		skin = skinBank.getSkin();                                              
		
		// get object config
		myFileHandle = Gdx.files.local("login.tac");
		exist = Gdx.files.local("login.tac").exists();
      	if(exist)
      	{
      		String sw = myFileHandle.readString();
      		String sp[] = sw.split(":");
      		// With several objects, the method returns before createSocket, so no socket is opened
      		// here.
      		if(sp.length>6){moreObjects=2; myTcpIp=TcpIp.instance();return;}
      	}
		
        myTcpIp=TcpIp.instance();
        myTcpIp.createSocket();
	}
	
	
	public void dispose()
	{
		// Lifecycle calls are skipped until render has built the screens in initOpenGL; getScreen
		// is null before that, even once the assets are ready.
		if(!skinBank.isAssetsReady()||getScreen()==null)return;
   	 	getScreen().dispose();
		TcpIp.dispose();
	}
	
	public void resize(int width, int height)
    {
		if(!skinBank.isAssetsReady())return;
		
    	// Once assets are ready, this only makes libGDX catch the back key, so presses reach
    	// render instead of leaving the app.
    	Gdx.input.setCatchBackKey(true);
    	
   }

	public void pause()
    {
		Gdx.app.log("rootx", "pause");
		if(!skinBank.isAssetsReady()||getScreen()==null)return;
		getScreen().pause();
    }

    public void resume()
    {  
    	if(!skinBank.isAssetsReady()||getScreen()==null)return;
    	getScreen().resume();
    	// The socket is recreated after the current screen resumes; before the screens exist,
    	// resume does nothing.
    	myTcpIp.createSocket();
    }
     
	
    public void render()
	  {
		if(!skinBank.isAssetsReady())
		{
			// čierna pauza do načítania dát initUI
			Gdx.gl.glClearColor(0, 0, 0, 0);
    	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	    gl = Gdx.graphics.getGL20();
    	    // Centres the camera on the virtual area and zooms by the larger of the two ratios, so
    	    // the whole virtual area fits: ratios of 0.5 and 0.6 give a zoom of 0.6.
    	    cam.position.set(Define.VIRTUAL_WIDTH/2f,Define.VIRTUAL_HEIGHT/2f,0);
    	    if((Define.VIRTUAL_WIDTH/screenW)>=(Define.VIRTUAL_HEIGHT/screenH))
    	    {
    	    	cam.zoom = Define.VIRTUAL_WIDTH/screenW;
    	    }
    	    else
    	    {
    	    	cam.zoom = Define.VIRTUAL_HEIGHT/screenH;
    	    }

		    return;
		}	
		else if(firstAllRender)
		{
			// The first ready frame only builds the screens, and drawing starts on the next frame.
			initOpenGL();
			firstAllRender=false;
			return;
		}
		// tlacitko back sa snazi ukoncit aplikaciu 
    	if (Gdx.input.isKeyPressed(Keys.BACK)&&(prodleva==0) )
    	{
    			    // 50 frames of delay stop one long press from triggering several times.
    			    prodleva=50;
    			    // Back on the main screen exits; on any other screen it returns to the
    			    // main screen.
    			    if(screenID==Define.MAINSCREEN)
    			    {
    			    	Gdx.app.exit();
    			    }
    			    else
    			    {
    			    	selectScreen(Define.MAINSCREEN);
    			    } 	
    	}
    	
    	if(prodleva>0)prodleva--; 	// prodleva medzi spracovanim opakovanim kliku na back
    	
		// This runs only after initOpenGL, so getScreen is set by then.
		getScreen().render(Gdx.graphics.getDeltaTime());      
			         
	  }
	
	public void initOpenGL()
	{
		
		 // Each screen is constructed once with this Root and reused by every later selectScreen
		 // call.
		 splash=new Splash(this);
	     mainr=new MainScreen(this);
	     room=new Room(this);
	     program=new Program(this);
	     wizard1=new Wizard1(this);
	     wizard2=new Wizard2(this);
	     wizard3=new Wizard3(this);
	     wizard4=new Wizard4(this);
	     attention=new Attention(this);
	     selectObj=new SelectObject(this);
	     createObj=new CreateObject(this);
	     info=new Info(this);
	     power=new Power(this);
	     expert=new Expert(this);
	     expert2=new Expert2(this);
	     expert3=new Expert3(this);
	     login=new Login(this);
	     mobil=new Mobil(this);
	     powerkwh=new PowerKWH(this);
	     debug=new Debug(this);
	    
		// hlavna obrazovka sa vyberie podla toho 
	     // ak je viac objektov zobraz obrazovku vyberu objektu
	     // ak je jeden objekt zobraz hlavnu obrazovku objektu
		if(moreObjects==1)
		{
		   selectScreen(Define.SPLASH);
		}
		else
		{
			selectScreen(Define.SELECTOBJECT);
		}
		
	}
	
	 public void selectScreen(int a)
     {
   	     // SPLASH does not call setActiveScreen on TcpIp; an id not listed changes nothing.
   	     switch(a) 
         {
   	        case Define.SPLASH: setScreen(splash);screenID=Define.SPLASH; break;
   	        // MAINSCREEN, ROOM and PROGRAM also record lastRoom as 0, 1 and 2.
   	        case Define.MAINSCREEN: setScreen(mainr);screenID=Define.MAINSCREEN;myTcpIp.setActiveScreen(screenID);lastRoom=0;break;
   	        case Define.ROOM: setScreen(room);screenID=Define.ROOM;myTcpIp.setActiveScreen(screenID);lastRoom=1;break;
   	        case Define.PROGRAM: setScreen(program);screenID=Define.PROGRAM;myTcpIp.setActiveScreen(screenID);lastRoom=2;break;
   	        case Define.WIZARD1: setScreen(wizard1);screenID=Define.WIZARD1;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.WIZARD2: setScreen(wizard2);screenID=Define.WIZARD2;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.WIZARD3: setScreen(wizard3);screenID=Define.WIZARD3;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.WIZARD4: setScreen(wizard4);screenID=Define.WIZARD4;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.INFO: setScreen(info);screenID=Define.INFO;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.ATTENTION: setScreen(attention);screenID=Define.ATTENTION;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.POWER: setScreen(power);screenID=Define.POWER;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.EXPERT: setScreen(expert);screenID=Define.EXPERT;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.LOGIN: setScreen(login);screenID=Define.LOGIN;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.MOBIL: setScreen(mobil);screenID=Define.MOBIL;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.EXPERT2: setScreen(expert2);screenID=Define.EXPERT2;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.POWERKWH: setScreen(powerkwh);screenID=Define.POWERKWH;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.DEBUG: setScreen(debug);screenID=Define.DEBUG;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.SELECTOBJECT: setScreen(selectObj);screenID=Define.SELECTOBJECT;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.CREATEOBJECT: setScreen(createObj);screenID=Define.CREATEOBJECT;myTcpIp.setActiveScreen(screenID);break;
   	        case Define.EXPERT3: setScreen(expert3);screenID=Define.EXPERT3;myTcpIp.setActiveScreen(screenID);break;
   	        
   	     }
     }
	 
	 static public int getScreenID()
	 {
		 // Returns the id last set by selectScreen, or 0 before any selection.
		 return screenID;
	 }
	 
	 static public int getLastRoom()
	 {
		 return lastRoom;
	 }
	 
	 static public void setServiceMode(int a)
	 {
		 serviceMode=a;
	 }
	 
    static public int getServiceMode()
 	 {
 		 return serviceMode;
 	 }
    
    static public int getLanguage()
  	 {
  		 // Returns the code after the look adjustment in create, so a stored 3 or 4 reads as 1 or
  		 // 2.
  		 return eng;
  	 }
    
    static public int getOutDoor()
 	 {
 		 return outDoor;
 	 }
    
    public SkinBank getSkinBank()
    { 
    	return skinBank;
    }
}
