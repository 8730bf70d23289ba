/*
 * Shows a language choice, made of two mutually exclusive boxes, and the outdoor box, and stores
 * them in language.tac as "<language>:<outdoor>". resize reads the file back into the boxes and
 * clears wizardCB, and a click on any box sets it again. Next writes the file and opens Info when
 * wizardCB is set or TcpIp reports that a restart is needed; otherwise it opens the main screen.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.TcpIp;

public class Wizard4 extends BasicScreen {
    
    protected int dy = 300;
    protected int room = 1;
    protected Button btBack;
    protected Button btSave;
    protected Button btNext;
    protected TextureRegion w4;
    protected CheckBox cbEng;
    protected CheckBox cbSk;
    protected CheckBox cbOutDoor;
    
    public Wizard4(Root root) {
        super(root);         
        createRegions(); 
        createLabels();
        createButtons();
        
        // The group allows at most one checked language box; with setUncheckLast(true), clicking
        // one unchecks the other instead of being refused, and cbSk is checked afterwards so the
        // screen starts with it selected.
        ButtonGroup radio = new ButtonGroup<>(cbEng, cbSk);
        radio.setUncheckLast(true);
        cbSk.setChecked(true);
        
    } 
     
    @Override
    public void render(float delta) {
        super.render(delta);
       
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        batch.setColor(1f, 1f, 1f, 1f);              
        batch.draw(w4, 0, Pix.getY(330));
        batch.end();
       
        stage.getViewport().setCamera(cam);
        stage.act();
        stage.draw();                             
    }
    
    @Override
    public void resize(int width, int height) {
        super.resize(width,height);
        wizardCB = false;
        String sw;
        String sp[];
        boolean exists;
        // Defaults used when language.tac is missing: cbSk checked and the outdoor box cleared.
        int eng = 2;
        int outDoor = 0;
        
        exists = Gdx.files.local("language.tac").exists();
        if (exists) {
            FileHandle handle = Gdx.files.local("language.tac");
            sw = handle.readString();
            // A file without ':' gives one field, so split[1] throws and the whole text is taken
            // as the language with outdoor 0; "1" yields eng 1 and outDoor 0.
            try {
                String[] split = sw.split(":");
                sp = new String[2];
                sp[0] = split[0];
                sp[1] = split[1];

            } catch (Exception e) {
                sp = new String[2];
                sp[0] = sw;
                sp[1] = "0";
            }
            outDoor = Integer.parseInt(sp[1]);
            eng = Integer.parseInt(sp[0]);
            // Language values above 2 are reduced by 2, so 3 becomes 1 (cbEng) and 4 becomes 2.
            if (eng > 2){
                eng -= 2;
            } 
        }     

        Gdx.app.log("jazyk", Integer.toString(eng));
        // The boxes show the saved setting again, as wizardCB was cleared above.
        if(eng == 1) {
            cbEng.setChecked(true);
        } else {
            cbSk.setChecked(true);
        }
        if(outDoor == 1) {
            cbOutDoor.setChecked(true);
        } else {
            cbOutDoor.setChecked(false);
        }
        
    }
    
    
    protected void createRegions() {
        w4 = myRoot.getSkinBank().getRegion("w4");
    } 
    
    protected void createLabels() {   
        
        
        // Each box's click listener only sets wizardCB; Next reads the checked states.
        cbSk = new CheckBox("", skin, "select2");
        cbSk.setPosition(Pix.getX(820), Pix.getY(420));
        cbSk.setChecked(true);
        cbSk.setColor(0, 0, 0, 1);
        stage.addActor(cbSk);
        cbSk.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

               wizardCB = true;
            }      
        });
        cbEng = new CheckBox("", skin, "select2");
        cbEng.setPosition(Pix.getX(820), Pix.getY(500));
        cbEng.setChecked(false);
        cbEng.setColor(0, 0, 0, 1);
        stage.addActor(cbEng);
        cbEng.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                wizardCB = true;
            }      
        });

        cbOutDoor = new CheckBox(" ", skin, "select");
        cbOutDoor.setPosition(Pix.getX(827), Pix.getY(355));
        cbOutDoor.setChecked(false);
        cbOutDoor.setDisabled(false);
        cbOutDoor.setVisible(true);
        cbOutDoor.setColor(0, 0, 0, 1);
        stage.addActor(cbOutDoor);
        cbOutDoor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                wizardCB = true;
            }      
        });
        
    }
    
    protected void createButtons() {
          
        btBack = new Button(skin,"btNaspat");
        btBack.setPosition(Pix.getX(50), Pix.getY(80)); 
        btBack.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // prechod na predchadzajucu obrazovku
                myRoot.selectScreen(Define.WIZARD2);
            }
        });
        
        stage.addActor(btBack);
       
         // next button
        btNext = new Button(skin, "btDalej");
        btNext.setPosition(Pix.getX(700), Pix.getY(80));
        btNext.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                
                String sw;
                
                sw = "";
                
                
                int iw;
                // cbEng checked writes language 1, otherwise 2; with cbEng and the outdoor box
                // both checked the file holds "1:1", and with only cbEng checked it holds "1:0".
                if (cbEng.isChecked()) {
                    iw = 1;
                } else {
                    iw = 2;
                }
                sw = Integer.toString(iw);
                if (cbOutDoor.isChecked()) {
                    sw += ":1";
                } else {
                    sw += ":0";
                }
                 
                FileHandle file = Gdx.files.local("language.tac");
                // The file is overwritten before the screen changes, so resize reads this value
                // the next time the screen is shown.
                file.writeString(sw, false); 
                
                // A change on this screen, or a restart reported by TcpIp, leads to Info;
                // otherwise to the main screen.
                if(wizardCB) {
                    myRoot.selectScreen(Define.INFO);
                    return;
                }
                if (TcpIp.restartNeeded() != 0) {
                    myRoot.selectScreen(Define.INFO);
                } else {
                    myRoot.selectScreen(Define.MAINSCREEN);
                }
               
                
            }
        });
       
        
        stage.addActor(btNext);
        
    }
    
}
