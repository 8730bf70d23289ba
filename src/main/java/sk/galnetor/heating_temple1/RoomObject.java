/*
 * Holds the last known state of one object: four named slots with sub-object counts and status
 * bytes, measured and floor temperatures, manual and automatic setpoints, a 28-entry power log, a
 * schedule of 4 zones by 7 days, and version, power and time values. Setters store raw bytes as
 * given. Getters convert the temperatures by halving them, and the schedule times by quartering
 * them. The temperature and setpoint setters change state only when the slot index is 3, and
 * getSetpointTemp reads bit 0 of status[3] to choose which setpoint to report.
 */
package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Gdx;

public class RoomObject
{
	// main variables:
	private int   lonID      = 0;
	/**
	 * Indexed 0 to 3 by the room argument of setName and getName; each slot starts as an empty
	 * string rather than null.
	 */
	private String[] names   = {"","","",""};
	/**
	 * Sub-object counts per slot 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private int[] subObj     = new int[4];
	/**
	 * Status byte per slot; bit 0 of entry 3 selects the setpoint reported by getSetpointTemp.
	 */
	private int[] status     = new int[4];
	/**
	 * Raw value that getTemp halves, so a stored 45 reads as 22.5.
	 */
	private int   temp       = 0;
	/**
	 * Previous raw reading seen by setTemp, used to hold back jumps larger than 20.
	 */
	private int   lastTemp   = 0;
	/**
	 * Kept in 0 to 255 by the mask in setTempFloor, and halved on read.
	 */
	private int   tempFloor  = 0;
	private int   setpointTempMan = 0;
	private int   setpointTempAut = 0;
	private int   err;
	private int   ioReg;
	private int   nightStrom;
	/**
	 * Power log of 28 entries, each set to 10 by the constructor until setPwrLog replaces them.
	 */
	private int[] pwrLog 		 = new int[28];
	private int   verMajor,verMinor,power,maxPower,localTime,localDay,maxFloorTemp;
	private int[] params     		= new int [7];
	       /**
	        * Indexed [zone][day]: up to four switching times per day for 7 days, in units that
	        * getTimeZone multiplies by 0.25.
	        */
	       int[][] e_times          = new int[4][7];			// casove zony - max 4 x denne
	       /**
	        * Zone temperatures indexed [zone][day], stored raw and halved by getTempZone.
	        */
	       int[][] e_temp           = new int[4][7];			// teplota v jednotlivych casovych zonach
	
	RoomObject()
	{
	 	// Java already zeroes new int arrays, so these loops only restate zeros; the pwrLog fill
	 	// below is what changes the initial state.
	 	for(int ii=0;ii<4;ii++)
	 	{
	 		for(int i=0;i<7;i++)
		 	{
	 			e_times[ii][i]=0;
		        e_temp[ii][i]=0;
		 	}
	 	}
	 	for(int i=0;i<28;i++)
		{
			pwrLog[i]=10;
		}
	}
	
	public void setPwrLog(int[] p)
	{
		// Copies exactly 28 entries, so a shorter array throws. Any extra entries are ignored, and
		// the caller's array is not kept.
		for(int i=0;i<28;i++)
		{
			pwrLog[i]=p[i];
		}
	}
	
	public int[] getPwrLog()
	{
	   // Hands out the internal array itself, so writes by the caller change this object's log.
	   return pwrLog;
	}
   
	public int getErr()
	{
		return err;
	}
	
	/**
	 * Maps err to a Stringy entry: 1, 2 and 3 map to indices 2, 3 and 4, and 4 maps to 13. Any
	 * other value, including 0, yields entry 2 followed by the number, e.g. err 7 with language 1
	 * gives "room temperature sensor fault7".
	 */
	public String getErrs()
	{
		String a="";
		
		switch(err)
		{
			case 1: a=Stringy.getString(2); break;
			case 2: a=Stringy.getString(3); break;
			case 3: a=Stringy.getString(4); break;
			case 4: a=Stringy.getString(13); break;
			default: a=Stringy.getString(2)+Integer.toString(err);
			
		}
		return a;
	}
	
	public void setErr(int a)
	{
		// Values 3 and 4 are dropped and err keeps its previous value; every other value is
		// stored.
		if((a!=3)&&(a!=4))err=a;
	}
	
	public int getNightStrom()
	{
		return nightStrom;
	}
	
	public void setNightStrom(int a)
	{
		nightStrom=a;
	}
	
	public int getIO()
	{
		return ioReg;
	}
	
	public void setIO(int a)
	{
		ioReg=a;
	}
	
	public void setName(String a,int room)
	{
		names[room]=a;
	}
		
	public void setTemp(byte a,int room)
	{
		// Only room 3 changes state; calls for any other room return without effect.
		if(room==3)
		{
		switch(room)
		{
		case 0: break;
		case 1: break;
		case 2: break;
		// A reading more than 20 raw units away from the previous one only updates lastTemp, so it
		// is shown only if the next reading agrees: with temp 44, a reading of 80 is held, and a
		// second 80 is accepted.
		case 3: if(Math.abs(a-lastTemp)>20){lastTemp=a;}else{temp=a;lastTemp=temp;}break;
		}
		}
	}
	
	public void setTempFloor(byte a,int room)
	{
		if(room==3)
		{
		switch(room)
		{
		case 0: break;
		case 1: break;
		case 2: break;
		// Masking with 0xff reads the byte as unsigned, so byte -56 becomes 200, which
		// getTempFloor returns as 100.0.
		case 3: tempFloor=a & 0xff;break;
		}
		}
	}
	
	public void setpointTemp(byte m,byte a,int room)
	{
		if(room==3)
		{
		switch(room)
		{
			case 0: break;
			case 1: break;
			case 2: break;
			// Both setpoints are stored sign-extended from their bytes, only for room 3.
			case 3: setpointTempMan=m;setpointTempAut=a;break;
		}
		}
	}
	
	public void setNumObj(byte a,int room)
	{
		// The byte is sign-extended, so a value of 0x80 or above is stored as a negative count.
		subObj[room]=a;
	}
	
	public void setStatus(byte a,int room)
	{
		status[room]=a;
	}
	
	public void setLonID(byte a)
	{
		lonID=a;
	}
	
	
	
	
	public int getNumObj(int room)
	{
		return subObj[room];
	}
	
	public String getName(int room)
	{
		return names[room];
	}
	
	public int getStatus(int room)
	{
		return status[room];
	}
	
	public float getTemp()
	{
		return ((float)temp)/2;
	}
	
	public float getTempFloor()
	{
		
		return ((float)tempFloor)/2;
	}
	
	public int getLonID()
	{
		return lonID;
	}
	
	public float getSetpointTemp()
	{
		int i=status[3];
		// When bit 0 is clear, the manual setpoint is returned; when it is set, the automatic one.
		// (x*10)/20.0f equals x/2, so a setpoint of 43 gives 21.5.
		if((i&1)==0)
		{
			return (setpointTempMan*10)/20.0f;
		}
		else
		{
	 		return (setpointTempAut*10)/20.0f;
		}
	}
	
	//------------------------------------programator--------------------------------------

	
	public void setTimeZone(int day,int zone,int time)
	{
		// The arguments come in (day, zone) order but the array is indexed [zone][day]; zone must
		// be 0 to 3 and day 0 to 6.
		e_times[zone][day]=time;
	}

	
			
	public float getTimeZone(int day,int zone)
	{
		// Converts quarter units to the returned value, e.g. a stored 30 gives 7.5.
		return (float) (0.25 * e_times[zone][day]);
	}
	
	public void setTempZone(int day,int zone,float temp)
	{
		// The float is truncated toward zero and stored without doubling, so 43.9 is stored as 43
		// and read back as 21.5.
		e_temp[zone][day]=(int)temp;
	}
	
	public float getTempZone(int day,int zone)
	{
		return e_temp[zone][day]/2f;
	}
	
	public void setMajor(byte a) {
      verMajor=a;
  	}
	
	public int getMajor() {
	      return verMajor;
  	   }
	
	public void setMinor(byte a) 
	{
	      verMinor=a;
	}
	
	public int getMinor() 
	{
	      return verMinor;
	}

	public void setPower(byte a) 
	{ 
	      power=a;
	}
	
	public int getPower() 
	{
		  return power;
	}

	public int getMaxPower() {
		  return maxPower;
	}
	
	public void setMaxPower(byte a) {
	      maxPower=a;
	}

	
	public int getMaxFloorTemp() {
		  return maxFloorTemp;
	}
	
	public void setMaxFloorTemp(byte a) {
	      maxFloorTemp=a;
	}
	
	
	
	public void setLocalTime(byte a) {
	      localTime=a;
	}

	public int getLocalTime() {
	      return localTime;
	}
	
	public void setLocalDay(byte a) {
	      localDay=a;
	}

	public int getLocalDay() {
	      return localDay;
	}

	public void setParams(int[] p) {
      // Copies the first seven values; a shorter array throws.
      for(int i=0;i<7;i++)
      {
      	params[i]=p[i];
      }
	}

	public int[] getParams() 
	{
		// Returns the internal array, not a copy.
		return params;
	}

	
	public void printState()
	{
		// Logs raw stored values, not the halved getter values; tempFloor, power, pwrLog and
		// params are not logged.
		Gdx.app.log("-------------------------------------------------------------------","");
		Gdx.app.log("room",names[0]+" "+names[1]+" "+names[2]+" "+names[3]);
		Gdx.app.log("LonID",Integer.toString(lonID)); 
		Gdx.app.log("subobjects",Integer.toString(subObj[0])+"/"+Integer.toString(subObj[1])
				                 +"/"+Integer.toString(subObj[2])+"/"+Integer.toString(subObj[3]));
		Gdx.app.log("status",Integer.toString(status[0])+"/"+Integer.toString(status[1])
                				         +"/"+Integer.toString(status[2])+"/"+Integer.toString(status[3]));
		Gdx.app.log("temp",Integer.toString(temp));
		Gdx.app.log("setpointManual",Integer.toString(setpointTempMan));
		Gdx.app.log("setpointAutomat",Integer.toString(setpointTempAut));
		Gdx.app.log("prgTime 1",Integer.toString(e_times[0][0])+","+Integer.toString(e_times[0][1])
				                   +","+Integer.toString(e_times[0][2])+","+Integer.toString(e_times[0][3])
				                   +","+Integer.toString(e_times[0][4])+","+Integer.toString(e_times[0][5])
				                   +","+Integer.toString(e_times[0][6]));
		Gdx.app.log("prgTime 2",Integer.toString(e_times[1][0])+","+Integer.toString(e_times[1][1])
				                   +","+Integer.toString(e_times[1][2])+","+Integer.toString(e_times[1][3])
				                   +","+Integer.toString(e_times[1][4])+","+Integer.toString(e_times[1][5])
				                   +","+Integer.toString(e_times[1][6]));
		Gdx.app.log("prgTime 3",Integer.toString(e_times[2][0])+","+Integer.toString(e_times[2][1])
				                   +","+Integer.toString(e_times[2][2])+","+Integer.toString(e_times[2][3])
				                   +","+Integer.toString(e_times[2][4])+","+Integer.toString(e_times[2][5])
				                   +","+Integer.toString(e_times[2][6]));
		Gdx.app.log("prgTime 4",Integer.toString(e_times[3][0])+","+Integer.toString(e_times[3][1])
				                   +","+Integer.toString(e_times[3][2])+","+Integer.toString(e_times[3][3])
				                   +","+Integer.toString(e_times[3][4])+","+Integer.toString(e_times[3][5])
				                   +","+Integer.toString(e_times[3][6]));
		Gdx.app.log("prgTemp 1",Integer.toString(e_temp[0][0])+","+Integer.toString(e_temp[0][1])
                +","+Integer.toString(e_temp[0][2])+","+Integer.toString(e_temp[0][3])
                +","+Integer.toString(e_temp[0][4])+","+Integer.toString(e_temp[0][5])
                +","+Integer.toString(e_temp[0][6]));
        Gdx.app.log("prgTemp 2",Integer.toString(e_temp[1][0])+","+Integer.toString(e_temp[1][1])
                  +","+Integer.toString(e_temp[1][2])+","+Integer.toString(e_temp[1][3])
                 +","+Integer.toString(e_temp[1][4])+","+Integer.toString(e_temp[1][5])
                +","+Integer.toString(e_temp[1][6]));
        Gdx.app.log("prgTemp 3",Integer.toString(e_temp[2][0])+","+Integer.toString(e_temp[2][1])
                   +","+Integer.toString(e_temp[2][2])+","+Integer.toString(e_temp[2][3])
                  +","+Integer.toString(e_temp[2][4])+","+Integer.toString(e_temp[2][5])
                  +","+Integer.toString(e_temp[2][6]));
       Gdx.app.log("prgTemp 4",Integer.toString(e_temp[3][0])+","+Integer.toString(e_temp[3][1])
                 +","+Integer.toString(e_temp[3][2])+","+Integer.toString(e_temp[3][3])
                +","+Integer.toString(e_temp[3][4])+","+Integer.toString(e_temp[3][5])
                +","+Integer.toString(e_temp[3][6]));
                   
	
	}



}
