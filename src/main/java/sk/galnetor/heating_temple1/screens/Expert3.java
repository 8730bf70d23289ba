/*
 * Edits which slave zones each of eight master zones maps onto: one "from" box per master zone and
 * an 8 by 8 grid of "to" boxes, where row j holds the targets of master j. On resize, the map is
 * fetched from myTcpIp and bit i of the from byte checks chBoxFrom i, while bit i of to[j] checks
 * chBoxTo j*8+i. The save button packs the boxes back into the same bit layout on a background
 * thread and sends them with setOutMap.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

public class Expert3 extends BasicScreen{
    
	protected Button btUloz;
	protected Button btBack;
	protected Button btUlozt;
	protected Button btLoad;

	protected Slider sliderAmp;

	protected Label ttl;
	
	protected CheckBox cb1;
	
	protected ProgressBar pgb;
	
	protected Label lsAmp;
	
	/**
	 * Index j*8+i stands for master row j and slave column i.
	 */
	private Array<CheckBox> chBoxFrom = new Array<CheckBox>();
	private Array<CheckBox> chBoxTo = new Array<CheckBox>();
	
	private final float BAX 	=	280;
	private final float BAY 	=	600;
	
	public Expert3(Root root) {
		super(root);
		
		createLabels();
		createButtons();	
	}
	
	public void render(float delta) 
	{
	    super.render(delta);

		cam.update();
		batch.setProjectionMatrix(cam.combined);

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
	 	
	public void resize(int width, int height)
	{
		byte[] to =new byte[8]; byte from = 0;
		super.resize(width, height);	
		// The map is fetched first, and then the from byte and the eight to bytes are read out.
		myTcpIp.getOutMap();
		from=myTcpIp.getFromMap();
		for(int i=0;i<8;i++) {to[i]=myTcpIp.getToMap(i);}
		for(int i=0;i<8;i++) {
			// The byte is sign-extended to int, but the mask keeps only bit i, so bit 7 also tests
			// correctly; for example, from = 0x05 checks rows 0 and 2.
			if((from&(1<<i))>0){
				chBoxFrom.get(i).setChecked(true);
			}
			else{
				chBoxFrom.get(i).setChecked(false);
			}	
		}
		for(int j=0;j<8;j++){
			for(int i=0;i<8;i++){ 
				if((to[j]&(1<<i))>0){
					chBoxTo.get(j*8+i).setChecked(true);
				}
				else {
					chBoxTo.get(j*8+i).setChecked(false);
				}
			}			
		}		
	}

	protected void createLabels()
	{
		int dx=0,dy=0;
		
		pgb = new ProgressBar(0f, 100f, 1f, false, skin, "default-horizontal");
		pgb.setPosition(Pix.getX(245), Pix.getY(900));
		pgb.setHeight(5); pgb.setWidth(340);	
		pgb.setVisible(true);
		stage.addActor(pgb); 

		ttl = new Label("Nastavenie mapovania master zony na slave zony:",skin, "titlebl");
		ttl.setPosition(Pix.getX(50), Pix.getY(750));
		stage.addActor(ttl);
		
		for(int i=0;i<8;i++){
			Label vLabel = new Label(Integer.toString(i+1),skin, "titlebl");
			vLabel.setPosition(Pix.getX(260),Pix.getY((int)( (BAY+15)-i*60)));
			stage.addActor(vLabel);
			Label hLabel = new Label(Integer.toString(i+1),skin, "titlebl");
			hLabel.setPosition(Pix.getX((int)((BAX+110)+i*41)),Pix.getY(670));
			stage.addActor(hLabel);
		}
			
		for(int i=0;i<8;i++)
		{ CheckBox chBox = new CheckBox("", skin, "select2");
				// The from boxes form one column at BAX, 60 apart going down, level with the grid
				// rows.
				chBox.setPosition(Pix.getX((int)BAX), Pix.getY((int)(BAY+dy)));
				chBox.setVisible(true);
				chBoxFrom.add(chBox);	
	        chBox.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	
	            }
	        });    
			stage.addActor(chBox); 
			dy=dy-60;
		}
		
		dx=0;dy=0;
			
		// After every eighth box the column resets and the row drops 60, so box j*8+i sits at row
		// j, column i; the diagonal boxes are at i*9.
		for(int i=0;i<64;i++)
		{ CheckBox chBox = new CheckBox("", skin, "select2");
				chBox.setPosition(Pix.getX((int)(BAX+100+dx)), Pix.getY((int)(BAY+dy)));
				chBox.setVisible(true);
				chBoxTo.add(chBox);	
	        chBox.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	
	            }
	        });
			stage.addActor(chBox); 
			
			dx=dx+40;
			if((i+1)%8==0) {dy=dy-60; dx=0;
			}
		}
		
		// a master zone never maps onto itself
		for(int i=0;i<8;i++) chBoxTo.get(i*9).setDisabled(true);
	}

	protected void createButtons()
	{
		
		btUlozt = new Button(skin, "btNastavR");
		btUlozt.setPosition(Pix.getX(750), Pix.getY(50));
		stage.addActor(btUlozt);

		btUlozt.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	Thread t = new Thread(){     
	            		public void run(){
	            			byte[] to =new byte[8]; byte from = 0;
	            			// Each step shifts the earlier bits down one place and puts the
	            			// current box in bit 7, so after eight steps box i ends in bit i; for
	            			// example, only boxes 0 and 2 checked give 0x05, the layout resize
	            			// decodes.
	            			for(int i=0;i<8;i++){
	        	            	if (chBoxFrom.get(i).isChecked()){
	        	            		// Shifting a negative byte right copies the sign bit, but the
	        	            		// next step's OR or AND with 0x80 or 0x7F rewrites bit 7, so
	        	            		// no stray bits remain.
	        	            		from= (byte) ((from >> 1)|0x80);
	        	            	}
	        	            	else{
	        	           			from= (byte) ((from >> 1)&0x7F);
	        	           		}
	           				}
	            			for(int j=0;j<8;j++){
	            				for(int i=0;i<8;i++){
	            					if (chBoxTo.get(j*8+i).isChecked()){
	            						to[j]= (byte) ((to[j] >> 1)|0x80);
	            					}
	            					else{
	            						to[j] = (byte) ((to[j] >> 1)&0x7F);
	            					}
	            				}
	            			}
	            			// Sent from the background thread without locking the screen, reading
	            			// the check box states as they are at that moment.
	            			myTcpIp.setOutMap(from, to);
	            		}   
	            	};
	            	t.start();
	            }
	        });
		
		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(60), Pix.getY(50));
		stage.addActor(btBack);

		btBack.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	myRoot.selectScreen(Define.MAINSCREEN);
	            }
	        });
	}
	
}
