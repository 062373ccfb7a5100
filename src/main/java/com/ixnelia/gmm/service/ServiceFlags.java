/*
 * Holds a fixed set of shared static Flag objects that any code can set and read: 26 with
 * lower-case letter names and 15 with capital letter names. Because the fields are static, their
 * values persist for the life of the class and are seen by every caller. resetAll puts the flags
 * it lists back to false in one call.
 */
package com.ixnelia.gmm.service;

public class ServiceFlags {
	
	/**
	 * Each field starts with a new Flag whose value is false, so a flag reads false until some
	 * caller sets it.
	 */
	public static Flag flagA = new Flag();
	public static Flag flagB = new Flag();
	public static Flag flagC = new Flag();
	public static Flag flagD = new Flag();
	public static Flag flagE = new Flag();
	public static Flag flagF = new Flag();
	public static Flag flagG = new Flag();
	public static Flag flagH = new Flag();
	public static Flag flagI = new Flag();
	public static Flag flagJ = new Flag();
	public static Flag flagK = new Flag();
	public static Flag flagL = new Flag();
	public static Flag flagM = new Flag();
	public static Flag flagN = new Flag();
	public static Flag flagO = new Flag();
	public static Flag flagP = new Flag();
	public static Flag flagQ = new Flag();
	public static Flag flagR = new Flag();
	public static Flag flagS = new Flag();
	public static Flag flagT = new Flag();
	public static Flag flagU = new Flag();
	public static Flag flagV = new Flag();
	public static Flag flagW = new Flag();
	public static Flag flagX = new Flag();
	public static Flag flagY = new Flag();
	public static Flag flagZ = new Flag();	
	
	
	//For Cap case
	public static Flag flagCapA = new Flag();
	public static Flag flagCapB = new Flag();
	public static Flag flagCapC = new Flag();
	public static Flag flagCapD = new Flag();
	public static Flag flagCapE = new Flag();
	public static Flag flagCapF = new Flag();
	public static Flag flagCapG = new Flag();
	public static Flag flagCapH = new Flag();
	public static Flag flagCapI = new Flag();
	public static Flag flagCapJ = new Flag();
	public static Flag flagCapK = new Flag();
	public static Flag flagCapL = new Flag();
	public static Flag flagCapM = new Flag();
	public static Flag flagCapN = new Flag();
	/**
	 * The capital-lettered set ends at flagCapO, and no flags exist for later capitals.
	 */
	public static Flag flagCapO = new Flag();

	
	
	/**
	 * Calls reset on each flag named below, which only writes false into that Flag's value. The
	 * flags are independent, so the order of the calls has no effect.
	 */
	public static void resetAll(){
		flagA.reset();flagD.reset();flagB.reset();flagC.reset();flagE.reset();
		flagF.reset();flagG.reset();flagH.reset();flagI.reset();flagJ.reset();
		flagK.reset();flagL.reset();flagM.reset();flagN.reset();flagO.reset();
		flagP.reset();flagQ.reset();flagR.reset();flagS.reset();
		flagT.reset();flagU.reset();flagV.reset();flagW.reset();flagX.reset();flagY.reset();
		//For Cap Case
		flagCapA.reset();flagCapB.reset();flagCapC.reset();flagCapD.reset();flagCapE.reset();flagCapF.reset();flagCapG.reset();
		flagCapH.reset();flagCapI.reset();flagCapJ.reset();flagCapK.reset();flagCapL.reset();flagCapM.reset();flagCapN.reset();flagCapO.reset();
	}
	

}
