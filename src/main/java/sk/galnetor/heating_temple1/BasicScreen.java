/*
 * Base libGDX screen that builds the common frame for the app's screens. It chains five stages and
 * a gesture detector through one InputMultiplexer, fits two cameras to the 1920x1200 virtual
 * layout, and sets up a background and top bar, labels, and connection and navigation buttons. The
 * constructor builds all of this in a fixed order. render draws the background and refreshes the
 * labels and connection buttons from TcpIp's state each frame, and resize re-centres the cameras.
 * Static fields are shared by every screen built on this class.
 */
package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public  class  BasicScreen  implements Screen  	{

	protected final int PUBLX = 0;
	protected final int PUBLY = Define.VIRTUAL_HEIGHT - 306;
	protected final int TIMX = 660;
	protected final int TIMY = Define.VIRTUAL_HEIGHT-280;
	
	/**
	 * Backbuffer size in pixels, read once in the constructor; resize also works from these
	 * values, not from its arguments.
	 */
	protected float screenW, screenH;
		/**
		 * Actual-to-virtual scale per axis; a 960x600 window gives 0.5 for both.
		 */
		protected float ratioW, ratioH;
	
	protected boolean firstPage = false;
	
	protected float panTm = 0;
	protected float msgBoxDelay = 0;
	/**
	 * Seconds accumulated toward the next blink toggle of the connection buttons; render resets it
	 * to 0 after it passes 0.1 and whenever TcpIp reports no activity.
	 */
	protected float timeConnect = 0;
	
	/**
	 * While true, render hides both connection buttons for that frame, which makes them flash.
	 */
	protected boolean blick;

	protected Root myRoot;
	protected TcpIp myTcpIp;
	protected RealTime myRealTime;
	
	protected OrthographicCamera cam;
	protected OrthographicCamera cam2;
	protected SpriteBatch batch;

	protected Skin skin;

	protected Stage stage;
	protected Stage stage2;
	protected Stage stage3;
	protected Stage stage4;
	protected Stage stage5;

	protected ShapeRenderer sr;

	protected InputMultiplexer mpx;
	protected GestureDetector gdt;
	protected GestureHandler gestureHandler;
	
	protected Button btConnON;
	protected Button btConnOFF;
	protected Button btClose;
	protected Button btSpo;
	protected Button btSpr;
	protected Button btblmbl;

	protected Label lday;
	protected Label ltime;
	protected Label ldate;
	protected Label lver;

	protected TextureRegion bgr;
	protected TextureRegion lista;
	protected TextureRegion lista2;
	
	protected GL20 gl;
	
	/**
	 * Static, like the other static fields below, so one value is shared by every instance of this
	 * class and its subclasses.
	 */
	protected static String roomAct = "1.1.1";

	protected boolean justTouchedFlag = false;
	/**
	 * Counts render frames spent on the splash screen without a connection; past 1001 the app
	 * exits.
	 */
	protected int waitForConnect = 0;
	
	protected static boolean wizardCB = false;
	protected static boolean wizard1203 = false;
	protected static int levelProgramming = 0;
	
	protected static String errMessage;

	protected static int paramCount = 0;
	
	protected Texture blackBox;
	/**
	 * Height in pixels of the blackBox texture; it stays 1 unless the screen is at least as tall,
	 * relative to its width, as the virtual layout.
	 */
	protected int dhDelta;
	
	public  BasicScreen (Root root) 	{	         
		
       screenW = Gdx.graphics.getWidth();
        screenH = Gdx.graphics.getHeight();
        ratioW = screenW/Define.VIRTUAL_WIDTH;
        ratioH = screenH/Define.VIRTUAL_HEIGHT;
		
		// Each stage gets its own FitViewport sized in real screen pixels.
		stage = new Stage  (  new FitViewport (  screenW, screenH));
		cam = new OrthographicCamera ( );
		cam.setToOrtho(false, screenW, screenH);
		
		stage2 = new Stage  (  new FitViewport (  screenW, screenH));
		cam2 = new OrthographicCamera ( );
		cam2.setToOrtho(false, screenW, screenH);
	
		stage3= new Stage  (  new FitViewport (  screenW, screenH));
		stage4= new Stage  (  new FitViewport (  screenW, screenH));
		stage5= new Stage  (  new FitViewport (  screenW, screenH));
	
		
		skin = root.getSkinBank().getSkin();

	  	myRoot = root;
	  	myTcpIp = TcpIp.instance();
	  	myRealTime = RealTime.instance();
	  	
 		batch = new SpriteBatch ( );
 		
 		gestureHandler = new GestureHandler();
 		gdt = new GestureDetector(gestureHandler);
 		
		// InputMultiplexer offers each event to stage through stage5 in turn and stops at the
		// first that handles it, so the gesture detector, added last, sees only touches no stage
		// consumed.
		mpx = new InputMultiplexer ( );
		mpx.addProcessor(stage); 
		mpx.addProcessor(stage2); 
		mpx.addProcessor(stage3); 
		mpx.addProcessor(stage4); 
		mpx.addProcessor(stage5); 
		mpx.addProcessor(gdt); 
		// resize installs mpx again, so this screen takes input back after another processor was
		// set.
		Gdx.input.setInputProcessor(mpx);
		
		float dh = 0;
		dhDelta = 1;
		// True when width limits the fit; dhDelta is then half the unused height in virtual units
		// plus 30, so a 960x800 screen gives dh 600, zoom 1.5 and dhDelta (800-600)*1.5/2+30 =
		// 180.
		if  (Define.VIRTUAL_WIDTH/screenW >= Define.VIRTUAL_HEIGHT/screenH)		{
			dh = Define.VIRTUAL_HEIGHT*ratioW;
			float zoom = Define.VIRTUAL_HEIGHT/screenH;
			dhDelta = (int)((screenH-dh)*zoom*1.f/2.f)+30;
		}
		
		Pixmap pixmap = new Pixmap  (  Define.VIRTUAL_WIDTH, dhDelta, Pixmap . Format . RGBA8888);
		// As an RGBA8888 int, 255 sets red, green and blue to zero with full alpha, so the box is
		// opaque black.
		pixmap.setColor  (  255);
		pixmap . fillRectangle  (  0, 0, Define.VIRTUAL_WIDTH , dhDelta);
		blackBox = new Texture  ( pixmap );
		// The texture already holds the pixel data, so the pixmap can be released straight away.
		pixmap . dispose();
		
		sr = new ShapeRenderer( );
		
		// These need skin and myRoot assigned above; the buttons join stage before the labels, so
		// the labels draw over them.
		createRegions();
		createButtons();
		createLabels();
		
	}

	@Override
	public  void render (float delta) 	{		
		
		Gdx.gl . glClearColor  (  0.1f,    0,    0 ,   0);
		Gdx.gl . glClear  ( GL20 . GL_COLOR_BUFFER_BIT );
		
		// Until connected, splash frames return here without drawing anything more; the limit
		// counts frames, so the wait before exit depends on the frame rate.
		if (  myTcpIp.isConnected()==false && Root.getScreenID( ) == Define.SPLASH )
		{
			Gdx.app.log  ( "waitForConnect", Integer . toString (    waitForConnect) );
		    	waitForConnect ++;
			if  ( waitForConnect > 1001 ) Gdx.app . exit  ( );
			else
				return;
		}
	
		// The MOBIL screen shows only the background, with the labels blanked and both connection
		// buttons hidden.
		if  (  Root.getScreenID( ) == Define.MOBIL  )
			{
				batch . setProjectionMatrix  (  cam.combined );
				batch . begin  ( );
				batch . setColor  (  1 ,    1 ,    1 ,    1 );
				batch . draw  (  bgr ,    0 ,    0 );
				batch . end  ( );
				
				lday . setText  (  "" );
				ltime . setText  (  "" );
				ldate . setText  (  "" );	
				lver . setText  (  ""   );	
				
				 btConnON .setVisible(  false );
				 btConnOFF .setVisible(  false );
			}
			else
			{
				batch . setProjectionMatrix  (  cam.combined );
				batch . begin  ( );
				batch . setColor  (  1 ,    1 ,    1 ,    1 );
				batch . draw  (  bgr ,    0 ,    0 );
				// Pix.getY(1000) is 1200, the virtual height, so the bar's top edge sits at the
				// top of the layout.
				batch.draw(lista, 0, Pix.getY   (1000) - lista.getRegionHeight());				
				batch . end  ( );
			}
		
		if  (  Root.getScreenID( ) == Define.MOBIL  ) return;
		
		// getDay gives 1 for Monday through 7 for Sunday, so the string index runs from 6 to 12.
		lday . setText  (   Stringy.getString   ( RealTime . getDay(  )-1 + 6) );	
		ltime . setText  (  RealTime . getTime(  ) );
		ldate . setText  (  RealTime . getDate(  ) );	
		
		// Base state shows ON when connected and OFF when not; the block after this can override
		// both.
		if (  myTcpIp . isConnected  ( ) )
		{
			btConnOFF .setVisible(  false );
			btConnON .setVisible(  true );
			
		}
		else
		{
			btConnOFF .setVisible(  true );
			btConnON .setVisible(  false );			
		}
			
		// During activity, OFF shows for isInProcess and ON for isCommProcess, and blick flips
		// once timeConnect passes 0.1 s, about every 7th frame at 60 fps.
		if (  myTcpIp . isInProcess  (  ) || myTcpIp . isCommProcess  ( ) )
		{
			btConnON .setVisible(  false );
			btConnOFF .setVisible(  false );
			if  ( myTcpIp . isCommProcess  (  ) ) btConnON .setVisible(  true );
			if  ( myTcpIp . isInProcess  (  ) ) btConnOFF .setVisible(  true );
			timeConnect = delta + timeConnect;
			if ( timeConnect>0.1f )
			{
				blick = !blick;
				timeConnect = 0;
			}
				
			if (  blick )
			{
				 btConnOFF .setVisible(  false );
				 btConnON .setVisible(  false );
			}
		}
		else
		{
			blick = false;
			timeConnect = 0;
		}
 }

	@Override
	public  void resize (  int width,    int  height) 	{
		
		// Reclaims global input for this screen's processors.
		Gdx.input  .setInputProcessor  (  mpx );

		cam2.position.set  (   Define.VIRTUAL_WIDTH/2.f,    Define.VIRTUAL_HEIGHT/2.f,    0 );
		// Zoom takes the larger virtual-to-screen ratio so the whole virtual area fits: a 960x800
		// screen gives max(2, 1.5) = 2, and its 960-pixel-wide view then spans 1920 virtual units.
		if  (  Define.VIRTUAL_WIDTH/screenW >= Define.VIRTUAL_HEIGHT/screenH ) {cam2.zoom = Define.VIRTUAL_WIDTH/screenW;}
		else {cam2.zoom =  Define.VIRTUAL_HEIGHT/screenH;}
		cam2.update();	
		
		cam.position.set  (  Define.VIRTUAL_WIDTH/2.f,    Define.VIRTUAL_HEIGHT/2.f,    0 );
		if  (  Define.VIRTUAL_WIDTH/screenW >= Define.VIRTUAL_HEIGHT/screenH ) {cam.zoom = Define.VIRTUAL_WIDTH/screenW;}
		else {cam.zoom =  Define.VIRTUAL_HEIGHT/screenH;}
		cam.update();			 
		
	} 

	@Override
	public  void show (  ) 	{
		
	} 
	
	@Override
	public  void hide (  ) 	{
		
	} 
	
	@Override
	public  void pause (  ) 	{
	
		// The TCP link is released whenever the app pauses; resume does not reopen it.
		TcpIp . dispose  (  );
	 
	} 
	
	@Override
	public  void resume (  ) 	{

		createRegions();
	 
	} 
	
	@Override
	public  void dispose (  ) 	{

		TcpIp . dispose  (  );
		// Every disposable object the constructor created is released here; skin, taken from the
		// skin bank, is not.
		stage . dispose  (  ); stage2 . dispose  (  ); stage3 . dispose  (  ); stage4 . dispose  (  ); stage5 . dispose  (  );
		batch . dispose  (  ); sr . dispose  (  ); blackBox . dispose  (  );
	 
	}

	private  void createRegions (  ) {
				
		// Regions are looked up by name; bgr is drawn at the origin and lista along the top edge.
		bgr = myRoot .getSkinBank() .getRegion  (  "backround" ) ;
		lista = myRoot .getSkinBank() .getRegion  (  "pubLista" ) ;
		lista2 = myRoot .getSkinBank() .getRegion  (  "pubListaDole" ) ;
	}
	
	private  void createLabels (  ) 	{
		
		// Positions are layout units that Pix turns into virtual units: 730 becomes 1401, and
		// 1200-291 = 909 becomes 1090.
		lday = new Label(  "Po", skin, "title32");
		lday .setPosition(  Pix.getX   (730), Pix.getY   (Define.VIRTUAL_HEIGHT-291) );	
		stage . addActor(  lday );

		ltime = new Label(  "xx:xx", skin, "titlebl");
		ltime .setPosition(  Pix.getX   (840), Pix.getY   (Define.VIRTUAL_HEIGHT-316) );
		stage . addActor(  ltime );

		ldate = new Label(  "15.5.2015", skin, "titlebl");
		ldate .setPosition(  Pix.getX   (697), Pix.getY   (Define.VIRTUAL_HEIGHT-336) );
		stage . addActor(  ldate );
		
		lver = new Label(  Define.VER, skin, "title32");
		lver .setPosition(  Pix.getX   (45), Pix.getY   (Define.VIRTUAL_HEIGHT-266) );
		stage . addActor(  lver );
	}
	
	private  void createButtons (  ) 	{
		
		 btConnOFF = new Button(  skin, "butLConnOFF" );
		 btConnOFF .setPosition(  Pix.getX   (635), Pix.getY   (Define.VIRTUAL_HEIGHT-326) );
		
		 btConnOFF .addListener(  new ClickListener (  ) 	{
			
			public  void clicked (  InputEvent event,    float x, float y) 
			{
				Gdx.app.log("connectedOFF", "pusched");
				
				 // Reconnects only while disconnected. The link is released and the handler waits
				 // two seconds inside the click callback, on the thread delivering the click. It
				 // then releases the link again and opens a socket on a fresh TcpIp instance.
				 if ( !myTcpIp .isConnected  (  ) )
				 {
					TcpIp.dispose();
					 
					 try	{
						 Thread.sleep(2000);
					} catch (Exception ex)
						{
						}
				
					 TcpIp.dispose();
					 // Reassigned because render reads connection state through this field.
					 myTcpIp = TcpIp.instance();					 
					 myTcpIp.createSocket();
				 }
			}
		} 
		 ) ;
		stage . addActor(  btConnOFF );		
		
		 btConnON = new Button(  skin, "butLConnON" );
		 // Shares OFF's position; on non-MOBIL frames without activity, render shows exactly one
		 // of the two.
		 btConnON .setPosition(  Pix.getX   (635), Pix.getY   (Define.VIRTUAL_HEIGHT-326) );
		 btConnON .setVisible(  false );
		
		 btConnON .addListener(  new ClickListener (  ) 	{
			
			public  void clicked (  InputEvent event,    float x, float y) 
			{
				Gdx.app.log("connectedON", "pusched");
			}
		} 
		 ) ;
		stage . addActor(  btConnON );		

		btClose = new Button(  skin, "butLClose" );
		btClose .setPosition(  Pix.getX   (930), Pix.getY   (Define.VIRTUAL_HEIGHT-326) );
		
		btClose .addListener(  new ClickListener (  ) 	{
			
			public  void clicked (  InputEvent event,    float x, float y) 
			{
				 Gdx.app . exit  ( );
			}
		} 
		 ) ;
		stage . addActor(  btClose );
		
		// Starts hidden; a click switches to the WIZARD1 screen.
		btSpr = new Button(  skin , "butSpr");
		btSpr .setPosition(  Pix.getX   (195), Pix.getY   (Define.VIRTUAL_HEIGHT-356) );
		btSpr .setVisible(  false );
		btSpr .addListener(  new ClickListener (  ) 	{
			
			public  void clicked (  InputEvent event,    float x, float y) 
			{	myRoot . selectScreen  (  Define.WIZARD1 );				
			}				
		} 
		 ) ;
		stage . addActor(  btSpr );
				
		btSpo = new Button(  skin, "butSpo" );
		btSpo .setVisible(  false );
		btSpo .setPosition(  Pix.getX   (370), Pix.getY   (Define.VIRTUAL_HEIGHT-356));
		btSpo .addListener(  new ClickListener (  ) 	{
			
			@SuppressWarnings ( "boxing" )
			public  void clicked (  InputEvent event,    float x, float y) 
			{ 
				// A last room of 0 leads to POWERKWH, and any other value leads to POWER.
				if ( Root.getLastRoom()==0 )
					myRoot . selectScreen  ( Define.POWERKWH);					
				else
					myRoot . selectScreen  ( Define.POWER);
			}		
		} 
		 ) ;
			
		stage . addActor(  btSpo );
			
		btblmbl = new Button(  skin, "butTblMbl" );
		btblmbl .setVisible(  false );
		btblmbl .setPosition(  Pix.getX   (555), Pix.getY   (Define.VIRTUAL_HEIGHT-341) );
		btblmbl .addListener(  new ClickListener (  ) 	{
			
			@SuppressWarnings ( "boxing" )
			public  void clicked (  InputEvent event,    float x, float y) 
			{ 
				myRoot . selectScreen  ( Define.MOBIL );
				
				boolean exists = Gdx.files . local  (  "language.tac" ) . exists  ( );		
				if ( exists )
				{				
					FileHandle handle = Gdx.files . local  (  "language.tac" );				
				    String sw = handle.readString();
				    String param[] = new String[2];
				   
				 // content is "language:extra"; without a separator the whole text is the language
				 try {
					 // A text without ':' yields one element, so split[1] throws and the catch
					 // supplies "0" as the second part.
					 String split[] = sw.split(":");
					 param[0] = split[0];
					 param[1] = split[1];
				 } catch  (Exception ex) {
					 param[0] = sw;
					 param[1] = "0";
				 }
				
				 // Values below 3 go up by 2, so 1 becomes 3 while 3 or more stay the same; only
				 // the number is written back, so "1:5" becomes "3".
				 int eng = Integer.parseInt    (param[0] );
				 if (eng<3) eng += 2; 					
				    handle.writeString(  Integer.toString    ( eng ),  false );
				}
			}	
		} 
		 ) ;
		stage . addActor(  btblmbl );

	}

	/**
	 * touchDown claims every touch that reaches it, tap hides the on-screen keyboard, and every
	 * other callback returns false.
	 */
	class GestureHandler implements GestureDetector.GestureListener 	{
	     
	     @Override 
	     public boolean touchDown (float x,  float  y,  int pointer,  int button)	 	{ 
            
	    	 return true; 
	     } 

	     @Override 
	     public  boolean  tap (  float x,  float  y,  int count,  int button)	 	{ 
	    	 
	    	 Gdx.input.setOnscreenKeyboardVisible(false);
	    	    	 
	    	 return  false; 
	     } 

	     @Override 
	     public  boolean longPress (float x,  float  y)	     	{ 	    	 
	         
	    	 return  false; 
	    	 
	     } 
	    
	     @Override 
	     public  boolean  fling (float velocityX,  float  velocityY,  int button)	 	{ 
	    	 
	         return  false; 
	     } 
	  
	     @Override 
	     public  boolean  pan (float x,  float  y,  float  deltaX,  float  deltaY)	 	{ 
	    
	                     return  false; 
	     } 
	    @Override
		public  boolean  panStop (  float  x,  float  y,  int  pointer,  int  button)	 	{ 
			return  false; 
		} 

	     @Override 
	     public  boolean  zoom (  float  initialDistance,  float  distance)	 	{ 
	    	  
	    	 return  false; 
	 
	     } 
	
	     @Override 
	     public  boolean  pinch (Vector2 initialPointer1,  Vector2 initialPointer2, Vector2 pointer1,  Vector2 pointer2)	 	{ 
	    	 
	         return  false; 
	     } 

	     @Override 
	     public  void  pinchStop (  )	 	{ 
	     } 
	        
	} 

  
}
