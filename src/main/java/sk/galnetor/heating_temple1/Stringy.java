/*
 * Keeps two parallel tables of 18 UI strings addressed by fixed position. getString chooses a
 * table from Root.getLanguage: 1 selects the English table, and 2 selects the other one. Any other
 * language code, or an index past the end, yields "language undefined". A negative index throws.
 */
package sk.galnetor.heating_temple1;

public class Stringy
{
	 /**
	  * Position is the lookup key, shared with the other table, so both must keep the same order
	  * and length.
	  */
	 private static String[] engStrings = {	": Setpoint temp.      ",
		                                     "Ambient temp.     ",
		                                     "room temperature sensor fault",
		                                     "floor temperature sensor fault",
		                                     "window opened ",
		                                     "error  ",
		                                     "Monday",
		                                     "Tuesday",
		                                     "Wednesday",
		                                     "Thursday",
		                                     "Friday",
		                                     "Saturday",
		                                     "Sunday",
		                                     "Communication error",
		                                     "room",
		                                     "Problem configure REG: ",
		                                     "Number of objects: ",
		                                     "Add new object"
	                                        };
	 
   private static String[] slowakStrings = {": Pozadovana teplota  ",
		                                    "Aktualna teplota   ",
                                            "porucha priestorového snímaca teploty",
                                            "porucha podlahového snímaca teploty",
                                            "Okno je otvorene",
                                            "porucha ",
                                            "Pondelok",
                                            "Utorok",
                                            "Streda",
                                            "Stvrtok",
                                            "Piatok",
                                            "Sobota",
                                            "Nedela",
                                            "Chyba komunikácie",   // 13
                                            "izba",                // 14
                                            "Problem s konfiguraciou REG :", // 15
                                            "Pocet objektov: ",              // 16
                                            "Pridaj novy objekt"             // 17
   	                                  };
   	 
   
	 public static String getString(int i)
	 {
		 // The language is read on every call, so a change in Root takes effect on the next
		 // lookup.
		 switch(Root.getLanguage())
		 {
		   case 1:
			  
			      if(i<engStrings.length){return engStrings[i];}
			     
			      	  break;
		   case 2:
			      if(i<slowakStrings.length){return slowakStrings[i];}
			      
			      	  break;
		   default: return "language undefined";
		 }
		 return "language undefined";
	 }
}
