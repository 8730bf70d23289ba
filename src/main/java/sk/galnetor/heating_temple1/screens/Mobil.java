/*
 * Shows a phone-style heating panel for up to eight rooms. A rotary knob sets the selected room's
 * setpoint, a column of red bars shows its power, and buttons pick the room and step through its
 * mode. resize builds the room list from the group and zone counts that myTcpIp reports, then
 * selects a room. render draws the panel on every frame, turns drags on the knob into angle
 * changes, and sends the setpoint once the knob has stayed still for 40 render calls. The fields
 * angle, sliderCount, roomIndex and err are shared between render, resize and the click listeners
 * made in createButtons.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.Root;

public class Mobil extends BasicScreen {
// User interface variables
    protected static int MPX = 50;
    protected static int MPY = 75;
    /**
     * Top-left position of the knob, derived from MPX and MPY, so moving the panel also moves the
     * knob.
     */
    protected static int X = MPX+400;
    protected static int Y = MPY+75;
    /**
     * Column and row spacing of the two-column, four-row grid of room buttons.
     */
    protected static int RDX = 110;
    protected static int RDY = 135;

    // Textures and buttons
    protected TextureRegion w5;
    protected TextureRegion w5text;
    protected TextureRegion rotate;
    protected TextureRegion rotatePoz;
    protected TextureRegion mPozadie;
    protected TextureRegion mLista;
    protected TextureRegion okno;
    protected TextureRegion pwr;
    protected TextureRegion bodkaz;
    protected TextureRegion bodkac;
    protected Button btNext;
    protected Button btAuto;
    protected Button btMan;
    protected Button btOff;

    // Labels
    protected Label ltempBig;
    protected Label ltemp;

    // Animation
    protected float angle = 0;
    /**
     * Touch positions in the same flipped, 1000-high coordinate space as the panel; the Old pair
     * holds the position from the previous processed drag step.
     */
    protected int dragOldX,dragNewX,dragOldY,dragNewY;

    // Press buttons for room selection
    protected int local = 0;
    /**
     * Error value of the selected room. It is refreshed only in resize and on a room click, and
     * any value above zero shows the red dot.
     */
    protected int err = 0;
    protected TextButton room1;
    protected TextButton room2;
    protected TextButton room3;
    protected TextButton room4;
    protected TextButton room5;
    protected TextButton room6;
    protected TextButton room7;
    protected TextButton room8;
    /**
     * rooms8, textButtons8 and radr8 are parallel by slot. Slot i holds the room object, its
     * button and its "1.group.zone" address.
     */
    protected RoomObject[] rooms8 = new RoomObject[8];
    protected TextButton[] textButtons8 = new TextButton[8];
    protected String[] radr8 = new String[8];

    /**
     * Number of filled slots from index 0 upward; only these slots get their button text updated
     * in render.
     */
    protected int maxRooms;

    protected ShapeRenderer sr;


    protected int roomIndex = 0;
    /**
     * Setpoint send countdown. A positive value counts render calls until the send, -1 means idle
     * so render re-reads the setpoint from the room, and 0 is never left standing.
     */
    protected int sliderCount = 0;

    /**
     * The three create steps add their actors to the stage, so the stage and skin from BasicScreen
     * must already exist when super returns.
     */
    public Mobil(Root root) {
        super(root);

        // Let's create the regions, labels, buttons and shape renderer
        createRegions();
        createLabels();
        createButtons();
        sr = new ShapeRenderer();


    }

    /**
     * Draw order matters: the knob background and power frame come first, then the phone
     * background and bar, then the status dots and the rotated knob on top. The shape bars and the
     * stage are drawn after the batch ends.
     */
    @Override
    public void render(float delta) {

        super.render(delta);

        batch.setProjectionMatrix(cam.combined);
        batch.begin();

        batch.setColor(1,1,1,1);

        batch.draw(rotatePoz,Pix.getX(X),Pix.getY(Y));


        batch.draw(pwr,Pix.getX(X+350),Pix.getY(Y-50));

        batch.draw(mPozadie,Pix.getX(MPX),Pix.getY(MPY));


        batch.draw(mLista,Pix.getX(MPX+18),Pix.getY(MPY+673));

        // Green dot while the TCP link reports connected; the red dot beside it follows err.
        if(myTcpIp.isConnected()) {
            batch.draw(bodkaz, Pix.getX(MPX+220), Pix.getY(MPY+700));
        }

        if(err>0) {
            batch.draw(bodkac, Pix.getX(MPX+200), Pix.getY(MPY+700));
        }

        // rotate image
        batch.draw(rotate,Pix.getX(X),Pix.getY(Y),rotate.getRegionWidth()/2,rotate.getRegionHeight()/2,rotate.getRegionWidth(),rotate.getRegionHeight(),1,1,-angle);

        batch.end();

        // Fires once, on the render call where the countdown drops from 1 to 0. The angle becomes
        // a temperature rounded to the nearest 0.5: angle 100 gives 10 + 7.407 = 17.407, doubled
        // 34.81, rounded 35, halved 17.5.
        if ((sliderCount>0) && (--sliderCount==0)) {
            // send 1/2 deg quatily values
            float tmp = 10.f + angle*20/270;
            tmp = tmp * 2;
            tmp = Math.round(tmp);
            tmp = tmp/2;

            // The wire value is the setpoint in half degrees. 17.5 becomes 35, and the top of the
            // range, 30 °C, becomes 60, which still fits in a byte.
            int tmpi = (int) (tmp*2);
            myTcpIp.setTemp(radr8[roomIndex],(byte)tmpi);

            // Returning to idle lets the release branch poll the room's setpoint again, which also
            // shows whether the device took the new value.
            sliderCount = -1;
        }

        // A new touch only arms the knob when it lands inside the knob's rectangle; a drag that
        // starts elsewhere never turns it.
        if (Gdx.input.justTouched() ) {

         // set drag coordinates for slider
            dragNewX = Pix.getTouchX(Gdx.input.getX());
            dragNewY = Pix.getTouchY(Gdx.input.getY());

            // set old mouse coordinates
            dragOldX = dragNewX;
            // Overwrites the value set above with a flipped Y, so Y grows upward in a 1000-high
            // space like the drawing coordinates.
            dragNewY = 1000 - Pix.getTouchY(Gdx.input.getY());
            dragOldY = dragNewY;


            // point in the slide space?
            if ((Pix.getTouchX(dragNewX - X) > 0) && (Pix.getTouchX(dragNewX - X) < Pix.getTouchX(rotate.getRegionWidth())) &&
                    (Pix.getTouchY(dragNewY - Y) > 0) && (Pix.getTouchY(dragNewY - Y) < Pix.getTouchY(rotate.getRegionHeight())) ) {
               Gdx.app.log("","toched");
                // This flag gates all later drag handling until the finger is lifted.
                justTouchedFlag = true;
            }


            }

            // Runs on every frame while the screen is held, including the frame of the first
            // touch, where dx and dy are 0, so nothing moves yet.
            if (Gdx.input.isTouched() ) {

                dragNewX = Pix.getTouchX(Gdx.input.getX());
                dragNewY = 1000 - Pix.getTouchY(Gdx.input.getY());



                int dx = dragOldX - dragNewX;
                int dy = dragOldY - dragNewY;

                // Finger position relative to a point a quarter of the knob's size from its
                // corner. The signs of posx and posy choose one of the four quadrants below.
                int posx = dragNewX - X - rotate.getRegionWidth()/4;
                int posy = dragNewY - Y - rotate.getRegionHeight()/4;

                // react only to significant motion.
                if(((Math.abs(dx)>0.5f) || (Math.abs(dy)>0.5f)) && justTouchedFlag) {

                    // dx and dy are ints, so the 0.5 test above means any nonzero move. The angle
                    // changes by the larger of the two moves, for example 6 degrees for dx 3 and
                    // dy -6.
                    float step = Math.max(Math.abs(dx),Math.abs(dy));

                    // In each quadrant, only moves whose dx and dy signs match a rotation
                    // direction there change the angle. Other moves change nothing but still reset
                    // the drag origin below. A posx or posy of exactly 0 matches no quadrant.
                    if(posx<0 && posy>0) {
                        if(dx<=0 && dy<=0) angle = angle + step;
                        if(dx>=0 && dy>=0) angle = angle - step;
                    }

                    if(posx<0 && posy<0) {
                        if(dx<=0 && dy>=0) angle = angle - step;
                        if(dx>=0 && dy<=0) angle = angle + step;
                    }

                    if(posx>0 && posy<0) {
                        if(dx<=0 && dy<=0) angle = angle - step;
                        if(dx>=0 && dy>=0) angle = angle + step;
                    }

                    if(posx>0 && posy>0) {
                        if(dx>=0 && dy<=0) angle = angle - step;
                        if(dx<=0 && dy>=0) angle = angle + step;
                    }

                    // Clamping keeps the setpoint within 10..30 °C whatever the drag speed.
                    if(angle<0)  angle = 0;
                    if(angle>270)  angle = 270;

                    dragOldX = dragNewX;
                    dragOldY = dragNewY;

                    // Each processed move restarts the countdown, so only the angle after 40
                    // render calls without a processed move gets sent.
                    sliderCount = 40;

                }

        } else {
                // With no touch, the knob is disarmed. While no send is pending, the angle follows
                // the room's current setpoint, and an exception, such as an empty slot, leaves the
                // angle unchanged.
                justTouchedFlag = false;
                local = 0;

                // poll the setpoint of the selected room
                if (sliderCount<0){
                    try {
                        float stpoint = rooms8[roomIndex].getSetpointTemp();
                        angle = ((stpoint-10)*270/20);
                    } catch (Exception e) {}
                }


        }

        //update labels on rotation slider

        float tmp = 10.f + angle*20/270;
        // Same half-degree rounding as the send, so the big label always shows the value that
        // would be sent.
        tmp = tmp * 2;
        tmp = Math.round(tmp);
        tmp = tmp/2;

        ltempBig.setText(Float.toString(tmp) + " }C");



        // Names are re-read on every frame, so renamed rooms show up without a resize.
        for(int i = 0; i< maxRooms; i++) textButtons8[i].setText(rooms8[i].getName(3));

        try {
            ltemp.setText(rooms8[roomIndex].getName(3) + " : " + Float.toString(rooms8[roomIndex].getTemp()) + " °C" );
        } catch (Exception e) {}

        // Exactly one of the three stacked mode buttons stays visible, chosen by roomStatus, so
        // they act as a single toggle.
        int s = roomStatus(roomIndex);
        btAuto.setVisible(false);
        btMan.setVisible(false);
        btOff.setVisible(false);
        if(s == 0)  btOff.setVisible(true);
        if(s == 1)  btMan.setVisible(true);
        if(s == 2)  btAuto.setVisible(true);


        int pwr = 0;
        try {
            // Integer bar count: power 55 gives (55 + 5) * 100 / 600 = 10 bars, and anything below
            // 1 gives 0. On an exception the count stays 0.
            pwr= (rooms8[roomIndex].getPower() + 5) * 100/600;
        } catch (Exception e) {}

        // obtaine pwr data and draw histogram
        sr.setProjectionMatrix(cam.combined);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(1,0,0,1);
        // Bars stack upward from the bottom of the power frame, 48 units apart and 43 tall.
        for(int i=0;i<pwr;i++){
            sr.rect(Pix.getX(X+367),Pix.getY(Y-27+(i*48)),200,43);
        }
        sr.end();

        // Drawn last, so labels and buttons sit above the batch and the shape bars.
        stage.getViewport().setCamera(cam);
        stage.act();
        stage.draw();


    }

    /**
     * Rebuilds the room list on each resize, clears any levelProgramming set elsewhere, and
     * re-selects the current room.
     */
    @Override
    public void resize(int width, int height) {
         super.resize(width,height);

        levelProgramming = 0;

        // get room data from the control
        int rCnt = 0;
        // Takes rooms group by group and zone by zone until eight are collected. For example,
        // groups with 3 and 6 zones give 1.1.1 to 1.1.3 and then 1.2.1 to 1.2.5.
        for (int i=0; i<myTcpIp.getNumGroups() && rCnt<=7; i++) {
            int nZones = myTcpIp.getNumZones(i+1);
            for (int j=0; j<nZones && rCnt<=7; j++) {
                // populate structures
                String roomAdr = "1." + Integer.toString(i +1) + "." + Integer.toString(j +1);
                radr8[rCnt] = roomAdr;
                rooms8[rCnt++] = myTcpIp.getRoom(roomAdr);
            }
        }
        // Slots at maxRooms and above are emptied; a selection among them moves to the first room.
        for (int k = rCnt; k < 8; k++) { rooms8[k] = null; radr8[k] = null; textButtons8[k].setText(""); }
        // Keeps roomIndex pointing at a filled slot whenever at least one room exists.
        if (roomIndex >= rCnt) roomIndex = 0;
        maxRooms = rCnt;

        // request periodical status update from the master
        myTcpIp.monitoring(true);

        // Only the selected room's button is checked. Setting sliderCount to -1 drops any pending
        // send and lets render start polling the setpoint.
        uncheckRooms();
        sliderCount = -1;
        textButtons8[roomIndex].setChecked(true);
        myTcpIp.setRoomAct(radr8[roomIndex]);


        // If the selected slot is empty, the null dereference is caught, and err and angle keep
        // their old values.
        try {
            err = rooms8[roomIndex].getErr();
            float stpoint = rooms8[roomIndex].getSetpointTemp();
            angle = ((stpoint-10)*270/20);
        } catch (Exception e) {}


    }

    /**
     * The ShapeRenderer is created by this screen, so this screen releases it.
     */
    @Override
    public void dispose() {
        super.dispose();
        sr.dispose();
    }

    /**
     * Looks up every texture region by name in the root's skin bank; a missing name is left to the
     * skin bank to handle.
     */
    protected void createRegions() {
        w5 = myRoot.getSkinBank().getRegion("info");
        w5text = myRoot.getSkinBank().getRegion("restart");
        mPozadie = myRoot.getSkinBank().getRegion("mPozadie");
        mLista = myRoot.getSkinBank().getRegion("mLista");
        rotate = myRoot.getSkinBank().getRegion("mTocitko");
        rotatePoz = myRoot.getSkinBank().getRegion("mTocitkoPozadie");
        okno = myRoot.getSkinBank().getRegion("lonIdOkno");
        pwr = myRoot.getSkinBank().getRegion("vykonRamik");
        bodkaz = myRoot.getSkinBank().getRegion("bodkaZelena");
        bodkac = myRoot.getSkinBank().getRegion("bodkaCervena");
    }

    /**
     * The big label shows the knob's setpoint, and the smaller one shows the selected room's name
     * and measured temperature.
     */
    protected void createLabels() {
        ltempBig = new Label("10.0",skin,"bigred");
        ltempBig.setPosition(Pix.getX(X-80),Pix.getY(500));
        stage.addActor(ltempBig);

        ltemp = new Label("",skin,"titlebl");
        ltemp.setPosition(Pix.getX(X-70),Pix.getY(870));
        stage.addActor(ltemp);

    }

    /**
     * Creates the back button, the eight room buttons and the three mode buttons, and puts each on
     * the stage. It must run before resize, which writes through textButtons8.
     */
    protected void createButtons() {
        btNext = new Button(skin,"butTblMbl");
        btNext.setPosition(Pix.getX(850),Pix.getY(850));
        // Besides returning to the main screen, it rewrites the language setting file when the
        // file exists.
        btNext.addListener( new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myRoot.selectScreen(Define.MAINSCREEN);

                boolean exists = Gdx.files.local("language.tac").exists();
                FileHandle handle;
                String sw;
                if (exists) {
                    handle = Gdx.files.local("language.tac");
                    sw = handle.readString();
                    int eng;
                    eng = Integer.parseInt(sw);

                    // A stored value above 2 drops by 2, so 3 becomes 1 and 4 becomes 2, while 1
                    // and 2 are written back unchanged.
                    if (eng>2) eng -= 2;
                    handle.writeString( Integer.toString(eng), false );
                }
            }
        });
        stage.addActor(btNext);

        // Button i sits in column i % 2 and row i / 2, with rows going down the screen by RDY. The
        // seven buttons after this one repeat its pattern for their own slot.
        room1 = new TextButton("", skin, "butmIzba");
        room1.setPosition(Pix.getX(MPX+25+(0*RDX)),Pix.getY(MPY+535-0*RDY));
        textButtons8[0] = room1;
        // Selecting a room loads its setpoint into the knob and its error into err, and tells the
        // link which room is active.
        room1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                // Clicking an empty slot leaves every room button unchecked, while roomIndex keeps
                // pointing at the previous room.
                if(rooms8[0] == null) return;
                room1.setChecked(true);
                roomIndex = 0;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room1);

        room2 = new TextButton("", skin, "butmIzba");
        room2.setPosition(Pix.getX(MPX+25+(1*RDX)),Pix.getY(MPY+535-0*RDY));
        textButtons8[1] = room2;
        room2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[1] == null) return;
                room2.setChecked(true);
                roomIndex = 1;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room2);

        room3 = new TextButton("", skin, "butmIzba");
        room3.setPosition(Pix.getX(MPX+25+(0*RDX)),Pix.getY(MPY+535-1*RDY));
        textButtons8[2] = room3;
        room3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[2] == null) return;
                room3.setChecked(true);
                roomIndex = 2;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room3);

        room4 = new TextButton("", skin, "butmIzba");
        room4.setPosition(Pix.getX(MPX+25+(1*RDX)),Pix.getY(MPY+535-1*RDY));
        textButtons8[3] = room4;
        room4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[3] == null) return;
                room4.setChecked(true);
                roomIndex = 3;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                    myTcpIp.setRoomAct(radr8[roomIndex]);
                    err = rooms8[roomIndex].getErr();
                } catch (Exception e) {}
            }
        });
        stage.addActor(room4);

        room5 = new TextButton("", skin, "butmIzba");
        room5.setPosition(Pix.getX(MPX+25+(0*RDX)),Pix.getY(MPY+535-2*RDY));
        textButtons8[4] = room5;
        room5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[4] == null) return;
                room5.setChecked(true);
                roomIndex = 4;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room5);

        room6 = new TextButton("", skin, "butmIzba");
        room6.setPosition(Pix.getX(MPX+25+(1*RDX)),Pix.getY(MPY+535-2*RDY));
        textButtons8[5] = room6;
        room6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[5] == null) return;
                room6.setChecked(true);
                roomIndex = 5;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room6);

        room7 = new TextButton("", skin, "butmIzba");
        room7.setPosition(Pix.getX(MPX+25+(0*RDX)),Pix.getY(MPY+535-3*RDY));
        textButtons8[6] = room7;
        room7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[6] == null) return;
                room7.setChecked(true);
                roomIndex = 6;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room7);

        room8 = new TextButton("", skin, "butmIzba");
        room8.setPosition(Pix.getX(MPX+25+(1*RDX)),Pix.getY(MPY+535-3*RDY));
        textButtons8[7] = room8;
        room8.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uncheckRooms();
                if(rooms8[7] == null) return;
                room8.setChecked(true);
                roomIndex = 7;
                try {
                    float stpoint = rooms8[roomIndex].getSetpointTemp();
                    angle = ((stpoint-10)*270/20);
                } catch (Exception e) {}
                myTcpIp.setRoomAct(radr8[roomIndex]);
                err = rooms8[roomIndex].getErr();
            }
        });
        stage.addActor(room8);

        // The three mode buttons cycle the room: off goes to manual, manual goes to automatic, and
        // automatic goes to off. Each visible button sends the next mode in that cycle.
        btAuto = new Button(skin, "btRezAuto");
        btAuto.setPosition(Pix.getX(X+180),Pix.getY(825));
        btAuto.setVisible(true);
        btAuto.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myTcpIp.setOff(radr8[roomIndex]);
            }
        });
        stage.addActor(btAuto);

        btMan = new Button(skin, "btRezManual");
        btMan.setPosition(Pix.getX(X+180),Pix.getY(825));
        btMan.setVisible(true);
        btMan.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myTcpIp.setAutomat(radr8[roomIndex]);
            }
        });
        stage.addActor(btMan);

        btOff = new Button(skin, "btRezOff");
        btOff.setPosition(Pix.getX(X+180),Pix.getY(825));
        btOff.setVisible(true);
        btOff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myTcpIp.setManual(radr8[roomIndex]);
            }
        });
        stage.addActor(btOff);

    }

    /**
     * Clears every room button by direct field reference, not through textButtons8.
     */
    private void uncheckRooms() {
        room1.setChecked(false);
        room2.setChecked(false);
        room3.setChecked(false);
        room4.setChecked(false);
        room5.setChecked(false);
        room6.setChecked(false);
        room7.setChecked(false);
        room8.setChecked(false);
    }

    // return 0 if off, 1 if manual, 2 if automat
    private int roomStatus(int indx) {
        // Status bit 1 decides on or off, and bit 0 decides automatic or manual: 2 gives 1, 3
        // gives 2, and 0 or 1 gives 0. An exception, such as an empty slot, also gives 0.
        int x = 0;
        try {
            x = rooms8[indx].getStatus(3);
            if((x&2)==0) x = 0;
            else if((x&1)==0) x =1;
            else x = 2;
        } catch (Exception e) {}

        return x;
    }

}
