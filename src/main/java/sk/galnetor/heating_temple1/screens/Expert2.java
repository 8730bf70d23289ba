/*
 * Shows a three-row by nine-column grid of current limits, held in e_curr and copied into 27
 * toggle buttons on every frame: rows are L1 to L3, columns 0 to 7 are zones and column 8 is the
 * limit. The grid is filled from myTcpIp on resize and whenever one of the radio boxes cb1 to cb3
 * is clicked; each box picks one output and its pair of parameter codes. The slider writes into
 * every checked cell. The save button writes the grid to the local file limit.tac and sends it
 * back with code1 and code2, and the sync button reads the file back. Background loads, resize and
 * save all lock on the screen instance, so they never interleave while changing e_curr and the
 * codes.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

public class Expert2 extends BasicScreen{
    
	/**
	 * Screen origin of the first grid button; each later button is offset from it in
	 * createButtonArray.
	 */
	private final float BAX 	=	60;
	private final float BAY 	=	390;
	private final float STX 	=	730;
	private final float STY 	=	80;
	/**
	 * Origin of the L1 to L3 row labels; the rows below are placed 85 and 170 lower, the same row
	 * spacing the grid uses.
	 */
	private final float LX 		=	30;
	private final float LY 		=	410;
	/**
	 * Origin of the first zone header; later headers sit 92 apart.
	 */
	private final float ZX 		=	85;
	private final float ZY 		=	490;
	/**
	 * Index i shows e_curr[i/9][i%9], so index 13 is row 1, column 4.
	 */
	private Array<Button> barrayPlan = new Array<Button>();
	
	protected Button btUloz;
	protected Button btBack;
	protected Button btUlozt;
	protected Button btLoad;

	protected Slider sliderAmp;

	protected Label l1,l2,l3,z1,z2,z3,z4,z5,z6,z7,z8,limit,ttl;
	
	protected CheckBox cb1,cb2,cb3;
	
	protected TextureRegion sliderCasText;
	protected TextureRegion sliderTeplotaText;
	
	protected ProgressBar pgb;
	
	protected Label lsAmp;
	
	/**
	 * Sized 24, which is 8 zones times 3 rows, with the value for zone j and row i at index j*3+i.
	 */
	protected float[] myCurr=new float[24];
	protected float[] myMaxCurr=new float[3];
	/**
	 * Parameter codes the save button sends with. They are set by the load of whichever of
	 * cb1..cb3 is checked; resize checks cb1.
	 */
	protected byte code1, code2;
	/**
	 * First index is the row (0 to 2), second the column (0 to 8); a value of 0 is shown as "--".
	 */
	private float[][] e_curr = new float[3][9];

	public Expert2(Root root) {
		super(root);
		
		createRegions();
		createLabels();
		createButtons();
		createButtonArray();
		
		// The buttons are created hidden, so status 1 makes all of them visible.
		for(int i=0;i<barrayPlan.size;i++) setButtonActive(i,1);
		for(int i=0;i<3;i++)
			for(int j=0;j<9;j++) e_curr[i][j]=0;
		
		// At most one box stays checked, and uncheckLast makes a new check clear the previous one,
		// so the boxes act as a radio group.
		ButtonGroup radio = new ButtonGroup<CheckBox>(cb1,cb2,cb3);
		radio.setUncheckLast(true); 
		// These match cb1, which starts checked.
		code1=8;
		code2=9;
	}
	
	@Override
	public void render(float delta) 
	{
	    super.render(delta);
		
		cam.update();

		batch.setProjectionMatrix(cam.combined);

		for(int i=0;i<barrayPlan.size;i++){
		TextButton tb = (TextButton) barrayPlan.get(i);	

			// For example, index 17 reads e_curr[1][8], the L2 limit.
			float value = e_curr[i/9][i%9];
			String text = Float.toString(value);
			if(value==0) text="--";
			tb.setText(text);
		}
		// A negative progress value hides the bar.
		if(myTcpIp.getProgressValueP()>=0) {
			pgb.setVisible(true); pgb.setValue(myTcpIp.getProgressValueP());
		}
		else{ 
			pgb.setVisible(false); 
		}
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
		  
	}
	
	@Override
	public synchronized void resize(int width, int height)
	{
		super.resize(width, height);
		for(int i=0;i<barrayPlan.size;i++){
			// Status 3 unchecks every cell, so slider moves touch nothing until cells are chosen
			// again.
			setButtonActive(i,3);
		}
		for(int j=0;j<9;j++){
			for(int i=0;i<3;i++) e_curr[i][j]=0;
		}

		// The first output is loaded, so cb1 and its codes are selected again.
		cb1.setChecked(true);
		code1=8;
		code2=9;
		// If fewer than 1 is returned, the grid stays zeroed and shows "--" everywhere.
		if((myTcpIp.getLimitsOUT3((byte) Define.AD1OUT1, (byte) Define.AD2OUT1, (byte) Define.AD3OUT1, (byte) 8))<1) return;
		myCurr = myTcpIp.getLimitsBuffer();
		myMaxCurr = myTcpIp.getMaxLimitsBuffer();
		for(int j=0;j<8;j++){
			// Raw values are tenths; for example, myCurr[4] = 25 lands at e_curr[1][1] as 2.5.
			for(int i=0;i<3;i++) e_curr[i][j]=myCurr[j*3+i]/10;
		}
		e_curr[0][8] = myMaxCurr[0]/10; 
		e_curr[1][8] = myMaxCurr[1]/10;
		e_curr[2][8] = myMaxCurr[2]/10;
	}

	/**
	 * Looks up the two named regions in the root's skin bank.
	 */
	protected void createRegions(){
		
		sliderTeplotaText=myRoot.getSkinBank().getRegion("sliderTeplotaText");
		sliderCasText=myRoot.getSkinBank().getRegion("sliderCasText");
	}
	
	protected void createLabels()
	{
		cb1 = new CheckBox("lw_out1", skin, "select2");
		cb1.setPosition(Pix.getX(650), Pix.getY(720));
		cb1.setChecked(true);
		cb1.setColor(0,0,0,1);
		stage.addActor(cb1); 
		cb1.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	// The load runs on its own thread so the network call does not hold up the UI
	            	// thread.
	            	Thread t = new Thread(){     
	            		public void run(){ synchronized(Expert2.this){
	           				// Loads run one at a time; one whose box is no longer checked is dropped,
	           				// so the grid and the codes always name the same output.
	           				if(!cb1.isChecked()) return;
	           				code1=8;
	           				code2=9;
	           				// The grid is cleared first, so a failed load leaves "--" instead of
	           				// the previous output's values.
	           				for(int j=0;j<9;j++){
	           					for(int i=0;i<3;i++) e_curr[i][j]=0;
	           				}
	       					if((myTcpIp.getLimitsOUT3((byte) Define.AD1OUT1, (byte) Define.AD2OUT1, (byte) Define.AD3OUT1, (byte) 8))<1) return;
	              					myCurr = myTcpIp.getLimitsBuffer();
	              					myMaxCurr = myTcpIp.getMaxLimitsBuffer();
	              					for(int j=0;j<8;j++){
	              						for(int i=0;i<3;i++) e_curr[i][j]=myCurr[j*3+i]/10;
	              					}
	              					e_curr[0][8] = myMaxCurr[0]/10; 
	              					e_curr[1][8] = myMaxCurr[1]/10;
	              					e_curr[2][8] = myMaxCurr[2]/10;
	            			}}   
	            		};
	            	t.start();
	            }
	        });    
		
		cb2 = new CheckBox("lw_out2", skin, "select2");
		cb2.setPosition(Pix.getX(650), Pix.getY(650));
		cb2.setChecked(false);
		cb2.setColor(0,0,0,1);
		stage.addActor(cb2); 
		cb2.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	// Same steps as the cb1 load, but for the second output with codes 10 and 11.
	            	Thread t = new Thread(){     
	            		public void run(){ synchronized(Expert2.this){
	           				if(!cb2.isChecked()) return;
	           				code1=10;
	           				code2=11;
	           				for(int j=0;j<9;j++){
	           					for(int i=0;i<3;i++) e_curr[i][j]=0;
	           				}
	       					// The last argument matches code1 for this output.
	       					if((myTcpIp.getLimitsOUT3((byte) Define.AD1OUT2, (byte) Define.AD2OUT2, (byte) Define.AD3OUT2, (byte) 10))<1) return;
	              					myCurr = myTcpIp.getLimitsBuffer();
	              					myMaxCurr = myTcpIp.getMaxLimitsBuffer();
	              					for(int j=0;j<8;j++){
	              						for(int i=0;i<3;i++) e_curr[i][j]=myCurr[j*3+i]/10;
	              					}
	              					e_curr[0][8] = myMaxCurr[0]/10; 
	              					e_curr[1][8] = myMaxCurr[1]/10;
	              					e_curr[2][8] = myMaxCurr[2]/10;
	            			}}   
	            		};
	            	t.start();
	            }
	        });
		
		cb3 = new CheckBox("lw_out3", skin, "select2");
		cb3.setPosition(Pix.getX(650), Pix.getY(580));
		cb3.setChecked(false);
		cb3.setColor(0,0,0,1);
		stage.addActor(cb3); 
		cb3.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	// Same steps as the cb1 load, for the third output with codes 12 and 13.
	            	Thread t = new Thread(){     
	            		public void run(){ synchronized(Expert2.this){
	           				if(!cb3.isChecked()) return;
	           				code1=12;
	           				code2=13;
	           				for(int j=0;j<9;j++){
	           					for(int i=0;i<3;i++) e_curr[i][j]=0;
	           				}
	       					if((myTcpIp.getLimitsOUT3((byte) Define.AD1OUT3, (byte) Define.AD2OUT3, (byte) Define.AD3OUT3, (byte) 12))<1) return;
	              					myCurr = myTcpIp.getLimitsBuffer();
	              					myMaxCurr = myTcpIp.getMaxLimitsBuffer();
	              					for(int j=0;j<8;j++){
	              						for(int i=0;i<3;i++) e_curr[i][j]=myCurr[j*3+i]/10;
	              					}
	              					e_curr[0][8] = myMaxCurr[0]/10; 
	              					e_curr[1][8] = myMaxCurr[1]/10;
	              					e_curr[2][8] = myMaxCurr[2]/10;
	            			}}   
	            		};
	            	t.start();
	            }
	        });

		pgb = new ProgressBar(0f, 100f, 1f, false, skin, "default-horizontal");
		pgb.setPosition(Pix.getX(245), Pix.getY(900));
		pgb.setHeight(5); pgb.setWidth(340);	
		pgb.setVisible(true);
		stage.addActor(pgb); 
		
		lsAmp=new Label(" ",skin, "titlebl");
		lsAmp.setPosition(Pix.getX(880), Pix.getY(755));
		stage.addActor(lsAmp);
		
		l1 = new Label("L1",skin, "title32");
		l1.setPosition(Pix.getX((int)LX), Pix.getY((int)LY));
		stage.addActor(l1);
		
		l2 = new Label("L2",skin, "title32");
		l2.setPosition(Pix.getX((int)LX), Pix.getY((int)(LY-85)));
		stage.addActor(l2);
		
		l3 = new Label("L3",skin, "title32");
		l3.setPosition(Pix.getX((int)LX), Pix.getY((int)(LY-170)));
		stage.addActor(l3);
		
		z1 = new Label("zona1",skin, "title32");
		z1.setPosition(Pix.getX((int)ZX), Pix.getY((int)ZY));
		stage.addActor(z1);
		
		z2 = new Label("zona2",skin, "title32");
		z2.setPosition(Pix.getX((int)(ZX+92)), Pix.getY((int)ZY));
		stage.addActor(z2);
		
		z3 = new Label("zona3",skin, "title32");
		z3.setPosition(Pix.getX((int)(ZX+92*2)), Pix.getY((int)ZY));
		stage.addActor(z3);
		
		z4 = new Label("zona4",skin, "title32");
		z4.setPosition(Pix.getX((int)(ZX+92*3)), Pix.getY((int)ZY));
		stage.addActor(z4);
		
		z5 = new Label("zona5",skin, "title32");
		z5.setPosition(Pix.getX((int)(ZX+92*4)), Pix.getY((int)ZY));
		stage.addActor(z5);
		
		z6 = new Label("zona6",skin, "title32");
		z6.setPosition(Pix.getX((int)(ZX+92*5)), Pix.getY((int)ZY));
		stage.addActor(z6);
		
		z7 = new Label("zona7",skin, "title32");
		z7.setPosition(Pix.getX((int)(ZX+92*6)), Pix.getY((int)ZY));
		stage.addActor(z7);
		
		z8 = new Label("zona8",skin, "title32");
		z8.setPosition(Pix.getX((int)(ZX+92*7)), Pix.getY((int)ZY));
		stage.addActor(z8);
		
		limit = new Label("limit",skin, "title32");
		limit.setPosition(Pix.getX(829), Pix.getY((int)ZY));
		stage.addActor(limit);
		
		ttl = new Label("Nastavenie prudovych limit pre jednotlive okruhy:",skin, "titlebl");
		ttl.setPosition(Pix.getX(50), Pix.getY(750));
		stage.addActor(ttl);
		
		// Vertical slider from 0 to 100 in steps of 0.5, starting at 5.
		sliderAmp = new Slider(0, 100, 0.5f, true, skin, "slider");
		sliderAmp.setPosition(Pix.getX(870),Pix.getY(130));
		sliderAmp.setWidth(269); sliderAmp.setHeight(749);
		sliderAmp.setValue(5);
		lsAmp.setText(Float.toString(5)+"%");
		sliderAmp.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeListener.ChangeEvent event, Actor actor) {
				float f = sliderAmp.getValue();
				lsAmp.setText(Float.toString(f)+"%");
				for(int i=0;i<barrayPlan.size;i++){
					// Limit cells get half the slider value and zone cells a tenth; for example, 5
					// gives 2.5 to a limit cell and 0.5 to a zone cell.
					if(barrayPlan.get(i).isChecked())
					{ if(i%9==8) e_curr[i/9][i%9] = f/2;
					else e_curr[i/9][i%9] = f/10;
					}
				}
			} 
		});
		stage.addActor(sliderAmp);	
	}

	protected void createButtons()
	{
		
		btUlozt = new Button(skin, "btNastavR");
		btUlozt.setPosition(Pix.getX(700), Pix.getY(50));
		stage.addActor(btUlozt);

		btUlozt.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	Thread t = new Thread(){     
	            		// Locks the screen so the grid and code1/code2 cannot change halfway
	            		// through a save.
	            		public void run(){ synchronized(Expert2.this){
	            			FileHandle file =  Gdx.files.local("limit.tac");
	            			String limits="";
	            			for(int i=0;i<3;i++){
	            				// Writes 27 values row by row, each followed by ":"; the substring
	            				// below drops the final separator.
	            				for(int j=0;j<9;j++) limits=limits+Float.toString(e_curr[i][j])+":";
	            			}
	            			limits=limits.substring(0, limits.length()-1);
	            			file.writeString(limits,false);
	            			byte[] buff1=new byte[24];
	            				for(int j=0;j<8;j++){
	            					// Zone values go out as tenths in the same j*3+i layout that
	            					// loads read; for example, 2.5 at e_curr[1][1] becomes 25 at
	            					// buff1[4]. The cast narrows to a signed byte, so only
	            					// tenfolds from -128 to 127 arrive unchanged.
	            					for(int i=0;i<3;i++)	buff1[j*3+i]=(byte) (10*e_curr[i][j]);
	            				}
	            			myTcpIp.setParameters(code1, buff1);
	            			byte[] buff2=new byte[3];
	            			// Limit values are sent as whole numbers without the tenfold, and the
	            			// cast drops the fraction, so 2.5 is sent as 2.
	            			buff2[0]=(byte) e_curr[0][8];
	            			buff2[1]=(byte) e_curr[1][8];
	            			buff2[2]=(byte) e_curr[2][8];
	            			myTcpIp.setParameters(code2, buff2);
	            		}}   
	            	};
	            	t.start();
	            }
	        });
		
		btLoad = new Button(skin, "butSync");
		btLoad.setPosition(Pix.getX(470), Pix.getY(50));
		stage.addActor(btLoad);
		
		btLoad.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	// Runs on the UI thread without the lock and does nothing if the file is
	            	// absent.
	            	boolean done=Gdx.files.local("limit.tac").exists();
	            	if (done){
	            		FileHandle file =  Gdx.files.local("limit.tac");
	            		String sw = file.readString();
	            		String[] split = sw.split(":");
	            		int next=0;
	            		for(int i=0;i<3;i++){
	            			// Reads values in the same row-major order the save wrote them, so the
	            			// file needs at least 27 ":"-separated numbers.
	            			for(int j=0;j<9;j++) e_curr[i][j]=Float.parseFloat(split[next++]);
	            		}
	            	}
	            }
	        });

		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(70), Pix.getY(50));
		stage.addActor(btBack);

		btBack.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	// Leaves for the main screen without sending anything.
	            	myRoot.selectScreen(Define.MAINSCREEN);
	            }
	        });
}
	
	private void createButtonArray()
	{
		int dx=0,dy=0; 
			
		// Buttons are 93 apart; after every ninth one, dx returns to 0 and dy drops 85, so buttons
		// 1 to 9, 10 to 18 and 19 to 27 form rows L1, L2 and L3.
		for(int i=1;i<=27;i++)
			{ Button button = new TextButton("", skin, "toggle2");
				button.setPosition(Pix.getX((int)(BAX+dx)), Pix.getY((int)(BAY+dy)));
				button.setVisible(false);
				barrayPlan.add(button);

	        button.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	
	            }
	        });    
			stage.addActor(button); 
			
			dx=dx+93;
			if(i%9==0) {dy=dy-85; dx=0;
			}
		}
	}
	
	/**
	 * Status 0 hides a button, 1 shows it, 2 disables it and 3 unchecks it; any other value leaves
	 * the button unchanged.
	 */
	private void setButtonActive(int butIndx, int status)
	{
			if(status==0) barrayPlan.get(butIndx).setVisible(false);
			if(status==1) barrayPlan.get(butIndx).setVisible(true);
			if(status==2) barrayPlan.get(butIndx).setDisabled(true);
			if(status==3) barrayPlan.get(butIndx).setChecked(false);
	}
	  
}
