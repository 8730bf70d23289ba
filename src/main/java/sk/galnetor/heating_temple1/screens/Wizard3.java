/*
 * Edits the zones of each group in turn and writes them to config.tac as lines of colon-separated
 * fields. resize loads the group names from groups.tac and the zone lines (those starting with
 * '3') from config.tac. It also keeps a copy of config.tac for Back and selects the zones whose
 * address has group part 1. Each frame, render lays out one row per entry of zoneList, reusing the
 * row widgets by index, inside a panel that scrolls with cam2. Next appends the current group to
 * config.tac and moves groupIndex on; after the last group it either starts project configuration
 * on a worker thread or opens Wizard4.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.Stringy;

public class Wizard3 extends BasicScreen {
    
    protected TextureRegion ramcekDole;
    protected TextureRegion ramcekHore;
    protected TextureRegion ramcekStred;
    protected TextureRegion ramcekBocnice;

    /**
     * Last and current pointer Y during a drag; their difference is the scroll step applied to
     * cam2.
     */
    protected int dragOldY;
    protected int dragNewY;
    
    /**
     * Running Y, in virtual units, of the next row; render resets it to 550 each frame before
     * drawGroupZoneTable lowers it row by row.
     */
    protected int yPosition;
    /**
     * drawGroupZoneTable sets this to 70 every frame, so the starting value of 300 never reaches
     * the layout.
     */
    protected int dy = 300;
    protected int room = 1;
    
    protected Button btBack;
    protected Button btSave;
    protected Button btNext;
    protected Button btPlus;  // pre pridavanie zon
    
 
    protected TextureRegion w3;
    
    protected int yClick = 0;
    
    protected List<String> groupArrayList = new ArrayList<>(); // grupy v celom systeme
    /**
     * Holds the raw '3' lines of config.tac as read in resize; Next filters them again for each
     * following group.
     */
    protected List<String> zoneArrayList = new ArrayList<>(); // zony v celom systeme
            
    protected List<String> groupList = new ArrayList<>(); // grupy vybranej miestnosti a nazvy grup
    protected List<String> zoneList = new ArrayList<>(); // aktualny zoznam zon vybranej miestnosti
    /**
     * Kept the same length and order as zoneList: entry i is the logical address of zone i, and an
     * empty entry blocks Next.
     */
    protected List<String> zoneListLID = new ArrayList<>(); // aktualny zoznam logickych adres
    /**
     * Row widgets indexed by row. Each is created once for its row index and then only shown,
     * hidden and refilled, so these lists never shrink and can be longer than zoneList.
     */
    protected List<Button> buttons = new ArrayList<>();
    protected List<TextField> textFields = new ArrayList<>();
    protected List<TextField> textFieldsLID = new ArrayList<>();
    /**
     * Filled by resize with the colon-separated fields of groups.tac.
     */
    protected String[] split;
    /**
     * Address given to the next zone added with Plus, as ++lid; resize and Next set it to the
     * address of the last zone line read for the group.
     */
    protected int lid = 0;
    /**
     * Index into groupList of the group being edited; while it is negative drawGroupZoneTable
     * draws nothing.
     */
    protected int groupIndex = -1;
    
    protected ProgressBar pgb;
    
    protected Label ldebug;
    
    /**
     * config.tac as it was when resize ran, or a fixed default; Back writes it back unchanged.
     */
    protected String configBackup;
    /**
     * Lowest cam2 Y a drag may reach; screenH is the highest.
     */
    protected float scrollLimit = -500;
    
    
    public Wizard3(Root root) {
        super(root);
        
        
        createRegions();
        createLabels();
        createButtons();
    }
    
    /**
     * Starts editing at the first group; Next's groupIndex == 0 branch then rewrites config.tac,
     * starting with its header lines.
     */
    public void initGroupIndex() {
         groupIndex = 0;
    }
    
    
    @Override
    public void render(float delta) {
        super.render(delta);
       
        ldebug.setText(myTcpIp.debug());
                
        // A new touch starts a drag: both drag values and yClick take the touch Y, so this first
        // frame moves nothing.
        if (Gdx.input.justTouched()) {
            justTouchedFlag = true;
            dragNewY = Gdx.input.getY();
            dragOldY = dragNewY;
            yClick = dragNewY;
        }
        if (Gdx.input.isTouched()) {
            dragNewY = Gdx.input.getY();
            // Only a drag that began with justTouched moves the panel; the camera moves by the
            // pointer's Y change, and dragOldY advances only when the pointer moved.
            if ((dragNewY != dragOldY) && justTouchedFlag) { 
                if (cam2.position.y <= screenH && cam2.position.y >= scrollLimit) {
                    cam2.translate(0,dragNewY - dragOldY);
                    cam2.update();
                    dragOldY = dragNewY;
                }
                // Past a limit the camera is put one unit inside the range, so the range check
                // above passes again on the next drag instead of freezing the panel.
                if (cam2.position.y > screenH) {
                    cam2.position.y = screenH -1;
                    cam2.update();
                    dragOldY = dragNewY;
                }
                if (cam2.position.y < scrollLimit) {
                    cam2.position.y = scrollLimit +1;
                    cam2.update();
                    dragOldY = dragNewY;
                }
                
                
            }
        } else {
            justTouchedFlag = false;
        }
 
        // vykresli panel s nazvami a polozkami zony 
        batch.setProjectionMatrix(cam2.combined);
        // The zone panel and its stage5 widgets are drawn through cam2 so that they scroll; the
        // bars and stage drawn afterwards use the fixed cam and stay on top.
        batch.begin();
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(w3, 0, Pix.getY(530));
        yPosition = 550;
        drawGroupZoneTable();
        batch.end();
        stage5.getViewport().setCamera(cam2);
        stage5.act();
        stage5.draw();
        
        
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        batch.setColor(1f, 1f, 1f, 1f);                                                                                //  topna listta modra
        batch.draw(lista,0,Pix.getY(1000) - lista.getRegionHeight());
        batch.draw(lista2,0, 0);
        batch.end();
              
        // A value of 0 or more shows the bar. -2 switches to Wizard4. Any other negative value
        // only hides the bar.
        if (myTcpIp.getProgressValue() >= 0) {
            pgb.setVisible(true);
            pgb.setValue(myTcpIp.getProgressValue());
        } else {
            if (myTcpIp.getProgressValue() == -2) {
                /*
                *    prechod to error screen
                */
                myRoot.selectScreen(Define.WIZARD4);

            }
            pgb.setVisible(false);
            
        }
        
        stage.getViewport().setCamera(cam);
        stage.act();
        stage.draw();
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        // The black boxes are drawn last, so nothing else shows in the bands above VIRTUAL_HEIGHT
        // and below 0.
        batch.draw(blackBox, 0, Define.VIRTUAL_HEIGHT);
        batch.draw(blackBox, 0, -dhDelta);
      
        batch.end();
        
    }
    
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        boolean exists;
        
        // The backup is read before anything is written, so Back restores config.tac to its state
        // when resize ran; without the file, a four-line default with one '3' line is used.
        exists = Gdx.files.local("config.tac").exists();
        if (exists) {
            FileHandle handle = Gdx.files.local("config.tac");
            configBackup = handle.readString();
        } else {
            configBackup = "0:project1:1:1.1.1:1" + "\n" + 
                                "1:build1:1:1.1.1:1" + "\n" + 
                                "2: :1:1.1.1:1" + "\n" + 
                                "3:izba:0:1.1.1:1";
        }
        
        // vymaz aktualne zoznamy zon
        zoneList.clear();
        // Cleared here so that repeated resize calls do not append the same zones twice.
        zoneListLID.clear();
        zoneArrayList.clear();
       
        exists = Gdx.files.local("groups.tac").exists();
        String sw;
        if (exists) {
        
            FileHandle handle = Gdx.files.local("groups.tac");
            sw = handle.readString();
            // zoznam miestnosti
        
            split = sw.split(":");  
            // groups.tac holds the group names separated by ':', and each field becomes one entry.
            // groupList keeps its old content when the file is absent.
            groupList.clear();
            for (int i = 0; i < split.length; i++) {
                
                groupList.add(split[i]);
            }
        }
        
        exists = Gdx.files.local("config.tac").exists();
        String[] sw2;
        if (exists) {
        
            FileHandle handle = Gdx.files.local("config.tac");
            sw = handle.readString();
            // zoznam zon
        
            sw2 = sw.split("\n"); 
            
            for (int i = 0; i < sw2.length; i++) {
                // Only lines whose first character is '3' are zone lines; the '0', '1' and '2'
                // header and group lines are skipped.
                if(sw2[i].charAt(0) == '3'){
                    zoneArrayList.add(sw2[i]);
                }
            }
            
            
        } 
        String[]split;
        // Field 3 of a zone line is an address a.g.z and field 4 its logical address; zones with g
        // equal to 1 belong to the first group. For "3:izba:0:1.1.1:1", zones[1] is "1", so the
        // name "izba" and the address "1" are added and lid becomes 1.
        for (int i = 0; i < zoneArrayList.size(); i++) {
            
            split = zoneArrayList.get(i).split(":");
            String[] zones = split[3].split("\\.");
            if(zones[1].equals("1")) {
                zoneList.add(split[1]);
                zoneListLID.add(split[4]);
                lid = Integer.parseInt(split[4]);
            }
        }
        
        
    }
    
    /**
     * Looks up the panel background and the frame pieces in the skin bank by name; the constructor
     * calls it before any render.
     */
    protected void createRegions() {
        w3 = myRoot.getSkinBank().getRegion("w3");
        ramcekHore = myRoot.getSkinBank().getRegion("ramcekZonaHore");
        ramcekDole = myRoot.getSkinBank().getRegion("ramcekDole");
        ramcekStred = myRoot.getSkinBank().getRegion("ramcekZonaStred");
        ramcekBocnice = myRoot.getSkinBank().getRegion("ramcekZonaBocnice");
    }
    
    /**
     * The bar runs from 0 to 100 in steps of 1; render shows it only while TcpIp reports a
     * non-negative progress value.
     */
    protected void createLabels() {
        
        /*
         progre bar definition
        */
        pgb = new ProgressBar(0, 100f, 1f, false, skin, "default-horizontal");
        pgb.setPosition(Pix.getX(300), Pix.getY(900));
        pgb.setHeight(5);
        pgb.setWidth(516);
        pgb.setVisible(true);
        stage.addActor(pgb);
        
        // Shows myTcpIp.debug(), refreshed each frame in render.
        ldebug = new Label("", skin,"title32");
        ldebug.setPosition(Pix.getX(50), Pix.getY(250));
        stage.addActor(ldebug);
        
        
    }
    
    protected void createButtons() {
        
        // back button
        btBack = new Button(skin, "btNaspat");
        btBack.setPosition(Pix.getX(50), Pix.getY(80)); 
        btBack.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                /*
                  obnov povodnu konfiguraciu
                */
                FileHandle handle = Gdx.files.local("config.tac");
                // Back discards everything Next appended: config.tac is overwritten with
                // configBackup before returning to Wizard2.
                handle.writeString(configBackup, false); 
                
                
                myRoot.selectScreen(Define.WIZARD2);
            }
        });
        
        stage.addActor(btBack);
        /*
            dalse dve tlacidla
        */
        btPlus = new Button(skin, "btPlus");
        // btPlus lives on the scrolling stage5, and drawGroupZoneTable moves it under the last row
        // every frame, so this position is only the initial one.
        btPlus.setPosition(Pix.getX(0), Pix.getY(-100));
        btPlus.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With levelProgramming 0 the zone list cannot grow.
                if (levelProgramming == 0) {
                    return;        
                }
                wizardCB = true;    
                // The new zone gets a default name from Stringy and the next address; its row
                // appears on the next frame, when drawGroupZoneTable sees the longer zoneList.
                // wizardCB marks the configuration as changed, so the last Next runs
                // configureProject.
                zoneList.add(Stringy.getString(14));
                zoneListLID.add(Integer.toString(++lid));

            }
        });
        
        stage5.addActor(btPlus);

        
        // next button
        btNext = new Button(skin, "btDalej");
        btNext.setPosition(Pix.getX(700), Pix.getY(80));
        btNext.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                
                // With no rows or no groups, nothing is written and the wizard jumps to Wizard4.
                if(textFields.size() == 0) {
                    myRoot.selectScreen(Define.WIZARD4);
                    return;   
                }
                
                if(groupList.size() == 0) {
                    myRoot.selectScreen(Define.WIZARD4);
                    return;   
                }
                // A zone whose logical address was cleared is not written; Next waits until it is
                // filled in again.
                if (zoneListLID.contains("")) {
                    return;
                }
                                
                // zapis konfiguraciu aktualnej grupy do config.tac
                FileHandle file = Gdx.files.local("config.tac");
                 
                // pri prvom nabehnuti zapis globalny node s globalnymi informaciami
                String sw;
                if (groupIndex == 0) {
                    
                    sw = "0:project1:1:1.1.1:" + textFieldsLID.get(0).getText() + "\n";
                    sw = sw + "1" + ":" + "build1" + ":" + Integer.toString(groupList.size()) + ":" + "1.1.1" + ":" + textFieldsLID.get(0).getText() + "\n"; 
                    file.writeString(sw, false); 
                }
                
                sw = "2:" + groupList.get(groupIndex) + ":" + Integer.toString(zoneList.size()) + ":" + "1." + Integer.toString(groupIndex + 1) + ".1" + ":" + textFieldsLID.get(0).getText() + "\n";
                file.writeString(sw, true); 
                
                sw = "";
                // One zone line per zone, taking the name and address from the row text fields,
                // which match the lists because each frame refills the visible fields from them.
                // The address is 1.<group>.<row>, so the second zone of the first group gets
                // 1.1.2.
                for (int i = 0; i < zoneList.size(); i++) {
                    sw =  sw + "3" + ":" + textFields.get(i).getText() + ":" + "0" + ":" + "1." + Integer.toString(groupIndex + 1)+ "." + Integer.toString(i + 1) + ":" + textFieldsLID.get(i).getText() + "\n"; 
                }
                file.writeString(sw, true); 
                sw = file.readString();
                      
                // While groups remain, the next group's zones are loaded from the lines read in
                // resize by matching the middle part of the address to groupIndex + 1, e.g. 1.2.x
                // for the second group.
                if (groupIndex < groupList.size() -1 ) {
                    groupIndex++;
                    zoneList.clear();
                    zoneListLID.clear();
                    String[]split;
                    for (int i = 0; i < zoneArrayList.size(); i++) {
                                      
                        split = zoneArrayList.get(i).split(":");
                        String[] zones = split[3].split("\\.");
                        if(zones[1].equals(Integer.toString(groupIndex + 1))) {
                            zoneList.add(split[1]);
                            zoneListLID.add(split[4]);
                            lid = Integer.parseInt(split[4]);
                        }
                    }
                } else {
                    
                    
                    /*
                    *   ak doslo k zmene konfiguracie, restartuj server
                    */
                    
                    if (wizardCB || wizard1203) {
                        // When wizardCB or wizard1203 is set after the last group, the
                        // configuration is sent through TcpIp on a separate thread so render keeps
                        // drawing and can show progress; otherwise the wizard moves straight to
                        // Wizard4.
                        Thread t = new Thread() {
                        
                            @Override
                            public void run() {
                                
                                if (!myTcpIp.configureProject()) {
                                    // prechod to error screen
                                    Gdx.app.log("attention", Integer.toString(10));
                                    // On failure the configuration is cleared, Attention is shown,
                                    // and after 30 s config.tac is restored from backup.tac.
                                    myTcpIp.clearConfig();
                                    errMessage = myTcpIp.getErrMessage();
                                    Gdx.app.log("", errMessage);
                                    myRoot.selectScreen(Define.ATTENTION);

                                    Gdx.app.log("cakam 30 sekund", "");

                                    // The worker thread sleeps, not the render thread, so the
                                    // Attention screen keeps being drawn during the wait.
                                    pockaj(30000);
                                    Gdx.app.log("pockane", "");

                                    // backup.tac is read without an existence check, so it must
                                    // have been written by an earlier successful configuration.
                                    FileHandle backupr = Gdx.files.local("backup.tac");
                                    String sw = backupr.readString();
                                    FileHandle backupw = Gdx.files.local("config.tac");
                                    backupw.writeString(sw, false);

                                } else {
                                    /*
                                        urob backup konfigurcie 
                                    */
                                    FileHandle backupr = Gdx.files.local("config.tac");
                                    // After a successful configuration, config.tac becomes the new
                                    // backup.tac, the file that a later failure restores from.
                                    String sw = backupr.readString();
                                    FileHandle backupw = Gdx.files.local("backup.tac");
                                    backupw.writeString(sw, false);

                                }
                            }
                        };

                        t.start();
                    }  else {
                        myRoot.selectScreen(Define.WIZARD4);
                    }
                    
                    
                    
                }
                 
            }     
        });
        stage.addActor(btNext);

    
    }
    
    
    /**
     * Hides every row widget, then shows and refills one row per zone, so rows left over after a
     * delete stay hidden. Starting from yPosition 550 with two zones, the top frame is at 480, the
     * rows at 410 and 340, the side piece at 270, the bottom frame at 260 and btPlus at 270.
     */
    private void drawGroupZoneTable() {
        
        dy = 70;
        int x = 0; 
        Button b;
        TextField t;
        
        // Nothing is drawn until a group is chosen; groupIndex also indexes groupList below, so it
        // must be within its range.
        if (groupIndex < 0) {
            return;
        }
        
        for (int i = 0; i < textFields.size(); i++) {    
            t = textFields.get(i);
            t.setVisible(false);
            t = textFieldsLID.get(i);
            t.setVisible(false);
            b = buttons.get(i);
            b.setVisible(false);
            
        }
        
                        
        int nZone = zoneList.size();

        BitmapFont font = skin.getFont("arial33");

        // vykresli horni radok s ramcekmi
        yPosition -= dy;

        batch.draw(ramcekHore, Pix.getX(150), Pix.getY(yPosition));
        
        // vykresli radky s data polozkami podla poctu zon
        yPosition -= dy;
        for (int i = 0; i < nZone; i++) {
            
            x = Pix.getX(150);
            
            batch.draw(ramcekStred, x, Pix.getY(yPosition));
            font.draw(batch, groupList.get(groupIndex), Pix.getY(280), Pix.getY(yPosition + 50));
            // Row numbers passed to the widget helpers are 1-based.
            drawButtons(i + 1, yPosition);
            drawTextFields(i + 1, yPosition);
            drawTextFieldsLID(i + 1, yPosition);
            yPosition -= dy;

        }
        
        // vykresli spodny riadok s ramcekmi
        batch.draw(ramcekBocnice, Pix.getX(150), Pix.getY(yPosition));
        yPosition -= dy;
        batch.draw(ramcekDole, Pix.getX(150), Pix.getY(yPosition + dy - 10));
        btPlus.setPosition(Pix.getX(770), Pix.getY(yPosition + 70));
        
    }
    
    /**
     * Creates the delete button for row gr the first time that row is needed, and otherwise just
     * shows the existing one. Its position is set only once, which holds because row gr is always
     * at panel Y 550 - 140 - 70·(gr-1).
     */
    private void drawButtons(int gr, int y) {

            if (gr > buttons.size()) {
                Button button = new Button(skin, "btKos");
                button.setPosition(Pix.getX(770), Pix.getY(y + 3));
                button.setVisible(true);
                
                buttons.add(button);
                button.addListener(new ClickListener() {
                    
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        
                        // With levelProgramming 0 no zone can be deleted.
                        if (levelProgramming == 0) {
                            return;        
                        }
                        wizardCB = true;
                        // The listener captured gr, so it always removes index gr-1 of the current
                        // lists; later zones shift up, and the blanked fields are refilled from
                        // the shifted lists on the next frame.
                        zoneList.remove(gr-1);
                        zoneListLID.remove(gr-1);
                        TextField t = textFields.get(gr-1);
                        t.setText(" ");
                        t = textFieldsLID.get(gr-1);
                        t.setText(" ");
            
                    }
                });
                

                
                stage5.addActor(button); 
            } else {
                Button b = buttons.get(gr-1);
                b.setVisible(true);
            }        
    }
    
    /**
     * Same create-once, reuse-by-row scheme as drawButtons, here for the zone name field.
     */
    private void drawTextFields( int gr, int y) {
        
                
        if (gr > textFields.size()) {
            TextField textfield = new TextField("", skin);
            textfield.setPosition(Pix.getX(330), Pix.getY(y + 15));
            textfield.setWidth(350);
            textfield.setVisible(true);
            textfield.setText(zoneList.get(gr-1));
            textFields.add(textfield); 
            textfield.setTextFieldListener(new TextField.TextFieldListener() {
                @Override    
                public void keyTyped (TextField textField, char key) {
                    
                // Typing is copied into zoneList at once, because the next frame's refill in the
                // else branch would otherwise wipe it.
                zoneList.set(gr - 1, textField.getText());
                    wizardCB = true;
}
            
            });
            stage5.addActor(textfield);
        } else {
            TextField t = textFields.get(gr-1);
            t.setVisible(true);
            t.setText(zoneList.get(gr-1));
        }
    }
    
    private void drawTextFieldsLID(int gr, int y) {
        
                
        if (gr > textFieldsLID.size()) {
            TextField textfieldLID = new TextField("", skin);
            textfieldLID.setPosition(Pix.getX(570), Pix.getY(y + 15));
            textfieldLID.setWidth(100);
            textfieldLID.setVisible(true);
            textfieldLID.setText(zoneListLID.get(gr-1));
            textFieldsLID.add(textfieldLID);
            
            textfieldLID.setTextFieldListener(new TextField.TextFieldListener() {
                @Override    
                public void keyTyped (TextField textField, char key) {
                    // With levelProgramming 0 the list is left unchanged, so the next frame puts
                    // the old address back into the field.
                    if (levelProgramming == 0) {
                        return;
                    }
                    String swb = zoneListLID.get(gr-1);
                    zoneListLID.set(gr - 1, textField.getText());
                    String sw = zoneListLID.get(gr - 1);
                    wizardCB = true;
                    // Non-empty text must parse as an int, or the previous address is restored:
                    // typing "12a" after "12" puts "12" back in the list and, next frame, in the
                    // field. Empty text is accepted, which leaves "" in the list and blocks Next.
                    try {
                        if (sw.length() > 0){
                            Integer.parseInt(sw); 
                        }
                    } catch (Exception e) {
                        // neplatna adresa, vrat povodnu hodnotu
                        zoneListLID.set(gr - 1, swb);
                    }
                }    
            });
            stage5.addActor(textfieldLID);
        } else {
            TextField t = textFieldsLID.get(gr-1);
            t.setVisible(true);
            t.setText(zoneListLID.get(gr-1));
        }
    }
    
    /**
     * Sleeps the calling thread; an interrupt or any other exception just ends the wait early.
     */
    private void pockaj(int delay) {
        
        try {
            Thread.sleep(delay);
        } catch (Exception e) {}
    }
    
}
