/*
 * Edits the colon-separated login.tac file, which holds a base record and up to two extra
 * connection records, and lets the user append or delete those records. resize reads the file into
 * loginTac and split, sets the mode checkbox from field 0 and calls analyseLogin, which shows a
 * delete button and label for each stored record. The input widgets sit on stage3 and scroll when
 * cam2 is dragged, while Back and Next stay fixed on stage. Editing any field or checkbox sets
 * wizardCB, and only then does Next append a record to loginTac and write the file; Next and the
 * delete buttons then go to the INFO screen.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.Stringy;

public class CreateObject extends BasicScreen{
	
	protected int dy = 300;
	protected int room = 1;
	
	/**
	 * femail holds the address, fport the port, and fpass the text that becomes the id in server
	 * mode; cbServer decides which of them are shown.
	 */
	private TextField femail, fpass, fport;
	
	protected Button btBack, btSave, btNext;	
	protected Button btDel1, btDel2;
	 

	protected    TextureRegion w1,w1IP,w1Server;
	
	protected    CheckBox  cbServer;	
	protected CheckBox  cbPassword;	

	/**
	 * dragOldY is the last pointer y already applied to cam2 and dragNewY is the current one, so
	 * their difference is the scroll step.
	 */
	protected int dragOldY, dragNewY, yPosition;
	/**
	 * loginTac and split mirror the file as read on resize; Next appends to loginTac, so a new
	 * record follows whatever the file held at that point.
	 */
	private String[]  split;
	private  Label lb1,lb2;
	
	private Label ipLbl1, ipLbl2;
	private String loginTac;
	
	public CreateObject(Root myRoot) {
		super(myRoot);
		createRegions();
		createLabels();
		createButtons();		
	 }
 
	 @Override
	 public void render(float delta) {
		   super.render(delta);	    
		   // A fresh touch resets the baseline, so the jump from the previous touch position is
		   // not applied as a drag.
		   if (Gdx.input.justTouched()) {
	            justTouchedFlag = true;               
	            dragNewY = Gdx.input.getY();         
	            dragOldY = dragNewY;
		   }
	        if (Gdx.input.isTouched()) {
	            dragNewY = Gdx.input.getY();    
	            // Screen y grows downward, so moving the finger 30 pixels down gives +30 and
	            // raises cam2 by 30, which moves the content down with the finger.
	            if ((dragNewY != dragOldY) & justTouchedFlag) {                
	                if ((cam2.position.y <= screenH) & (cam2.position.y>=100)) {                    
	                    cam2.translate(0,dragNewY - dragOldY);
	                    cam2.update();                  
	                    dragOldY = dragNewY;
	                }
	                // On overshoot the camera snaps just inside the range (screenH - 1 or 101), so
	                // the in-range test above still passes on the next drag and scrolling can
	                // resume.
	                if (cam2.position.y > screenH) {                    
	                    cam2.position.y = (screenH - 1);
	                    cam2.update();                  
	                    dragOldY = dragNewY;
	                }
	                if (cam2.position.y < 100) {                    
	                    cam2.position.y = 101;
	                    cam2.update();                  
	                    dragOldY = dragNewY;
	                }
	            }
	        } else {
	            justTouchedFlag = false;
	        }
	        
	        batch.setProjectionMatrix(cam2.combined);
		   
		    batch.begin();
		    batch.setColor(1, 1, 1, 1);
		    // The layout follows the checkbox every frame: in server mode the address and port
		    // fields are hidden and the password row moves up to y 415 over that mode's art.
		    if (cbServer.isChecked()) {
		      batch.draw(w1Server,0,   Pix.getY(200));
		      fport.setVisible(false);
		      femail.setVisible(false);
		      cbPassword.setPosition(Pix.getX(650), Pix.getY(415));
		      fpass.setPosition(Pix.getX(390), Pix.getY(415)); 
		    }
		    else {
		      batch.draw(w1IP,0,   Pix.getY(200));
		      fport.setVisible(true);
		      femail.setVisible(true);
		      cbPassword.setPosition(Pix.getX(650), Pix.getY(335));
		      fpass.setPosition(Pix.getX(390), Pix.getY(335));
		    }
		    batch.end();
		   
		    // The scrolling stage3 is drawn first with cam2; the fixed bars, the stage buttons and
		    // the black boxes are drawn after it with cam, so they cover scrolled content that
		    // reaches the edges.
		    stage3.getViewport().setCamera(cam2);
		    
		     stage3.act();
		     stage3.draw(); 
		   batch.setProjectionMatrix(cam.combined);
		   
		    
		    batch.begin();
		    batch.setColor(1, 1, 1, 1);
		    
		    batch.draw(lista,0,   Pix.getY(1000)-lista.getRegionHeight());
		    batch.draw(lista2,0, 0);
		    
		    batch.end();
		    
		    stage.getViewport().setCamera(cam);
		    stage.act();
		    stage.draw();
		    
		    batch.setProjectionMatrix(cam.combined);
		    batch.begin();
		    
		    // The boxes above the virtual height and below zero mask everything outside the
		    // virtual screen area.
		    batch.draw(blackBox, 0,  Define.VIRTUAL_HEIGHT );
		    batch.draw(blackBox, 0,  -dhDelta);
		    batch.end();
		    
		  
		    
	 } 
 
	 @Override
	 public void resize(int width, int height) {
	  super.resize(width, height);
	  // With fewer than three objects, only the password field and its checkbox start disabled;
	  // from three on, every input starts disabled.
	  if (Root.moreObjects<3) {
		  fpass.setDisabled(true);
		  cbPassword.setDisabled(true);
	  } else {	  
		  fpass.setDisabled(true);
		  femail.setDisabled(true);
		  fport.setDisabled(true);
		  cbPassword.setDisabled(true);
		  cbServer.setDisabled(true);
	  }
	  
	  lb1.setText(Stringy.getString(16)+Integer.toString(Root.moreObjects)); 
	  lb2.setText(Stringy.getString(17));
	  
      boolean exists = Gdx.files.local("login.tac").exists();
		if (exists) {
		    FileHandle file = Gdx.files.local("login.tac"); 
			loginTac = file.readString();
			
			split = loginTac.split(":");
			Gdx.app.log(">>>>>>>>>>>",Integer.toString(split.length));
		// String.split drops trailing empty fields, so a file such as "&:a:b:c:0:" yields 5 parts;
		// appending a space restores a sixth field, so split[5] exists.
		if (split.length==5) { 
			loginTac = loginTac + ":"+" ";
			split = loginTac.split(":");
		}
			
		 // Field 0 picks the mode: "&" leaves cbServer unchecked, "*" checks it, and any other
		 // value keeps the current state.
		 if (split[0].equals("&")) {
			 cbServer.setChecked(false);
		 }
		 if (split[0].equals("*")) {
			 cbServer.setChecked(true);
		 }
		 analyseLogin();
		} else {
		   // With no file, a default six-field base record is used; each blank field is a single
		   // space, so split keeps it.
		   loginTac = "*: : : :0: ";
		   split = loginTac.split(":"); 
		   femail.setText(split[2]); 
		   fport.setText(split[3]); 
		   cbServer.setChecked(false);	
		   cbPassword.setChecked(true);
		 } 
	
		 myTcpIp.monitoring(false);
	  
	 }
	 
	 protected void createRegions() {	  
	   
	   w1 = myRoot.getSkinBank().getRegion("w1");
	   w1IP = myRoot.getSkinBank().getRegion("w1IP");
	   w1Server = myRoot.getSkinBank().getRegion("w1Server");
	 }
 
	 protected void createLabels() {

		 cbServer = new CheckBox(" " ,skin,"select");
		   
		 cbServer.setPosition(Pix.getX(650), Pix.getY(485)); 
		 cbServer.setChecked(false); 
		 cbServer.setDisabled(false);	
		 cbServer.setVisible(true);
		 cbServer.setColor(0, 0, 0, 1);
		   stage3.addActor(cbServer);
		   // The listeners refer to fpass, femail and fport, which are assigned later in this
		   // method; this works because clicks only arrive after construction.
		   cbServer.addListener(new ClickListener() {
		   @Override
		   public void clicked(InputEvent event, float x, float y) {
			   wizardCB=true;
			   // Server mode enables the password field and IP mode disables it.
			   if (cbServer.isChecked()) {
			   fpass.setDisabled(false);
			   } else {
			   fpass.setDisabled(true);
			   }
			   
		   }
		  });
		   
		 cbPassword = new CheckBox(" " ,skin,"select");	 
		 cbPassword.setPosition(Pix.getX(650), Pix.getY(335));
		 // The initial state comes from myTcpIp; resize overrides it to checked when no login.tac
		 // exists.
		 if (myTcpIp.getPasswNeed().equals("1")) {
		   cbPassword.setChecked(true);
		 } else {
			cbPassword.setChecked(false); 
		 } 
		 cbPassword.setColor(0, 0, 0, 1);
		   
		 stage3.addActor(cbPassword);
		 cbPassword.addListener(new ClickListener() {
		   @Override
		   public void clicked(InputEvent event, float x, float y) {
			   wizardCB=true;
		   } 
		 }); 
		   
		  // Text field servera
		 femail = new TextField("",skin);
		 femail.setWidth(Pix.getX(180));	  
		 femail.setAlignment(0); 
		 femail.setPosition(Pix.getX(390), Pix.getY(488));
		 
		 stage3.addActor(femail);
		 femail.setTextFieldListener(new TextField.TextFieldListener() {
			   public void keyTyped (TextField textField, char key) {
				 wizardCB=true;
			      // Enter or Tab moves focus in the cycle address, then port, then password, then
			      // back to address, and keeps the on-screen keyboard open.
			      if (key == '\r' || key == '\t' || key == '\n') { 
			        
			        stage3.setKeyboardFocus(fport);
			        fpass.getOnscreenKeyboard().show(true); 
			      }
			      
			   } 
			  });
			  
		// Text field Hasla
		 fpass = new TextField("",skin);
		 fpass.setWidth(Pix.getX(180));	  
		 fpass.setAlignment(0); 
		 fpass.setPosition(Pix.getX(390), Pix.getY(335));
		 stage3.addActor(fpass);
		 fpass.setTextFieldListener(new TextField.TextFieldListener() {
			   public void keyTyped (TextField textField, char key) {
				 wizardCB=true;
				  // Typing exactly Define.LEVEL1 unlocks the address and port fields that resize
				  // may have disabled.
				  if (fpass.getText().equals(Define.LEVEL1)) {
					   fport.setDisabled(false);
					   femail.setDisabled(false);
				  }
				   
			      if (key == '\r' || key == '\t' || key == '\n') { 
			        stage3.setKeyboardFocus(femail);
			        fport.getOnscreenKeyboard().show(true); 
			      }
			      
			   }
			  });
		
			// Text field portu
		 fport = new TextField("",skin);
		 fport.setWidth(Pix.getX(180));	  
		 
		 fport.setAlignment(0); 
		 fport.setPosition(Pix.getX(390), Pix.getY(405));
		 stage3.addActor(fport);
		 fport.setTextFieldListener(new TextField.TextFieldListener() {
			   public void keyTyped (TextField textField, char key) {
				 wizardCB=true;
			   
			     if (key == '\r' || key == '\t' || key == '\n') { 
			        	    
			        stage3.setKeyboardFocus(fpass);
			        femail.getOnscreenKeyboard().show(true); 
			      } 
			      
			   
			      
			  }
			 });
	//------------------------------------------------------------------
			 
		  lb1=new Label("",skin,"titlebl");			
		  lb1.setWidth(Pix.getX(100));
	      lb1.setAlignment(0); 
	      lb1.setPosition(Pix.getX(80), Pix.getY(800));
	      stage3.addActor(lb1);
	      
	      lb2=new Label("",skin,"titlebl");			
		  lb2.setWidth(Pix.getX(100));
	      lb2.setAlignment(0); 
	      lb2.setPosition(Pix.getX(430), Pix.getY(600));
	      stage3.addActor(lb2);   
	      
	      ipLbl1=new Label("",skin,"titlebl");			
		  ipLbl1.setWidth(Pix.getX(100));
	      ipLbl1.setAlignment(Align.left); 
	      // This is placeholder text; analyseLogin replaces it and makes the label visible when a
	      // stored record exists.
	      ipLbl1.setText("10.0.0.140");
	      ipLbl1.setVisible(false);	      
	      ipLbl1.setPosition(Pix.getX(80), Pix.getY(740));
	      stage3.addActor(ipLbl1); 
	      
	      ipLbl2=new Label("",skin,"titlebl");			
		  ipLbl2.setWidth(Pix.getX(100));
	      ipLbl2.setAlignment(Align.left); 
	      ipLbl2.setText("24:25:65:55:aa:bb");
	      ipLbl2.setVisible(false);
	      ipLbl2.setPosition(Pix.getX(80), Pix.getY(680));
	      stage3.addActor(ipLbl2);   
	      
	 }
	 
	 protected void createButtons() {
		 
		 btDel1 = new Button(skin,"btKos");
		 btDel1.setPosition(Pix.getX(30), Pix.getY(710)); 
		   btDel1.setVisible(false);		  
		   btDel1.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  // Removes the first extra record (fields 6 to 9) by rebuilding the file from
				  // base fields 0 to 5, plus fields 10 to 13 when a second record exists. For
				  // example, 14 fields become 10 and 10 fields become 6.
				  boolean exists = Gdx.files.local("login.tac").exists();
					if (exists) {
					    FileHandle file = Gdx.files.local("login.tac"); 
					    String sw = file.readString();
					    split = sw.split(":");
					    int size = split.length;
					    sw = split[0]+":"+split[1]+":"+split[2]+":"+split[3]+":"+split[4]
					    +":"+split[5]; 
					    if (size>10) {
					      sw = sw + ":"+split[10]+":"+split[11]+":"+split[12]+":"+split[13];	
					    }
					    file.writeString(sw, false);
					    myRoot.selectScreen(Define.INFO);
					}
			  }
			 });	
		   
		 stage3.addActor(btDel1);
		 
		 btDel2 = new Button(skin,"btKos");
		 btDel2.setPosition(Pix.getX(30), Pix.getY(650)); 
		   btDel2.setVisible(false);		  
		   btDel2.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  // Removes the second extra record by keeping only fields 0 to 9; analyseLogin
				  // shows this button only when the file has more than 10 fields.
				  boolean exists = Gdx.files.local("login.tac").exists();
					if (exists) {
					    FileHandle file = Gdx.files.local("login.tac"); 
					    String sw = file.readString();
					    split = sw.split(":");
					    int size = split.length;
					    sw = split[0]+":"+split[1]+":"+split[2]+":"+split[3]+":"+split[4]
					    +":"+split[5]
					    +":"+split[6]+":"+split[7]+":"+split[8]+":"+split[9]; 
					   
					    file.writeString(sw, false);
					    myRoot.selectScreen(Define.INFO);
					}
			  }
			 });	
		   
		 stage3.addActor(btDel2);
		 
		 btBack = new Button(skin,"btNaspat");
		 btBack.setPosition(Pix.getX(50),   Pix.getY(80));
		   btBack.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  myRoot.selectScreen(Define.MAINSCREEN);
				  levelProgramming=0;
				 
			  }
			 });
		 stage.addActor(btBack); 
		   
		 btNext = new Button(skin,"btDalej");
		 btNext.setPosition(Pix.getX(700),   Pix.getY(80));
		   btNext.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  // Without an edit, Next just leaves for the main screen and writes nothing.
				  if (wizardCB) {
					  
					  String sw= "";
					  String password = "";
					  String sp = "0";
					  
					  if (cbPassword.isChecked()) {
						  sp = "1";
					  }
					  if (cbServer.isChecked()) {
						  // In server mode the id is upper-cased, and a 12-character id is spaced
						  // in pairs, so "aabbccddeeff" becomes "AA BB CC DD EE FF". Colons are
						  // then turned to spaces, so "aa:bb:cc:dd:ee:ff" ends the same way.
						  password = fpass.getText().toUpperCase();
						  if (password.length()==12) {
							  password = password.charAt(0)+""+password.charAt(1)+" "+
							             password.charAt(2)+""+password.charAt(3)+" "+
						                 password.charAt(4)+""+password.charAt(5)+" "+
							             password.charAt(6)+""+password.charAt(7)+" "+
						                 password.charAt(8)+""+password.charAt(9)+" "+
						                 password.charAt(10)+""+password.charAt(11);  
						  } 
						  password = password.replace(":", " ");
						   String helps = password.replace(" ", "");
						   // The id must contain only hex digits and spaces and hold exactly 12
						   // digits; otherwise Next returns without writing or changing screen.
						   boolean isHex = password.matches("^[0-9a-fA-F ]+$");	
						   if (!isHex)  return;
						   if (helps.length()!=12)  return;
						  
						  if (password.equals("")) password = split[5];
						  sw = loginTac + ":"+"*:"+"10.0.0.1:"+"5000:"+password;
					  } else	{	      
					  password = fpass.getText();
					  if (password.equals("")) password = split[1];
					  // IP records take the address and port from the text fields and store an
					  // all-zero id.
					  sw = loginTac + ":"+"&:"+femail.getText()+":"+fport.getText()+":"+"00 00 00 00 00 00";	
					  Gdx.app.log(loginTac,  sw);
				  }
				  FileHandle file = Gdx.files.local("login.tac");			  
				  // Passing false to writeString replaces the whole file with the extended text.
				  file.writeString(sw, false);
				  	 
				  myRoot.selectScreen(Define.INFO);
				 } 
				  else myRoot.selectScreen(Define.MAINSCREEN);
			  }
			 });
		 stage.addActor(btNext);
	 }
  
	 private void analyseLogin() {
		 
		  // Works on a fresh read into a local split, so the field arrays used by Next are left
		  // untouched.
		  boolean exists = Gdx.files.local("login.tac").exists();
			if (exists) {
			    FileHandle file = Gdx.files.local("login.tac"); 
				String sw = file.readString();
				String[]  split = sw.split(":");
				int size = split.length;
				// Six or fewer fields means only the base record; 7 to 10 fields reveal the first
				// record, and more than 10 reveal the second as well.
				if (size<=6) return;			
				btDel1.setVisible(true);
				ipLbl1.setVisible(true);
				// For an "&" record the label shows its address (field 7); for any other record it
				// shows its id (field 9).
				if (split[6].equals("&")) {
					ipLbl1.setText(split[7]); 
				} else ipLbl1.setText(split[9]); 
				if (size<=10) return;
				btDel2.setVisible(true);
				ipLbl2.setVisible(true);
				if (split[10].equals("&")) {
					ipLbl2.setText(split[11]); 
				} else ipLbl2.setText(split[13]); 
				
				ipLbl2.setVisible(true);
				
			}
		 
	 }
 

}
