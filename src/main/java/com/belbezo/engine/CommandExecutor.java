package com.belbezo.engine;

import com.belbezo.util.Log2;
import com.belbezo.util.MethodTarget;
import com.belbezo.engine.api.GameEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves a console path such as "sm.getCurrentScene" to a public method through reflection. Only methods
 * with no arguments are ever invoked.
 */
public class CommandExecutor {
	GameEngine game;
	
	/**
	 * Getting the method by name from an instance. 
	 * listRest contains strings of the rest of the identifier after
	 * screening for classes or methods up to now.
	 * Will print an error / info message and return null if anything
	 * went wrong.
	 * @param candidate The instance to search the method in.
	 * @param listRest Strings of the rest of the identifier.
	 * @return The MethodTarget containing the method AND the callee instance.
	 */
	private MethodTarget findMethod(Object candidate, List listRest) {
    	// getMethods lists public methods, including inherited ones. Overloads share a name, so
    	// any of them may match.
    	Method[] methods = candidate.getClass().getMethods();
    	// This mutates the caller's list; an empty list throws IndexOutOfBoundsException.
    	String str1 = (String)listRest.remove(0);
    	for(int j=0; j<methods.length; j++) {
			if(methods[j].getName().equals(str1)) {
				// The final segment returns the method without invoking it.
				if(listRest.size()==0) {
					return new MethodTarget(candidate, methods[j]);
				} else {
					if(methods[j].getParameterTypes().length!=0)
						Logger.info("", "Invoke of " + methods[j].getName() + 
								" failed: " + "Params for objString calls not implemented.");
					// A segment that is not last is invoked with no arguments, and the rest of the
					// path is searched in its result.
					try {
						Object obj=methods[j].invoke(candidate);
						if(obj!=null) {
							Logger.info("", obj.toString());
						}
						return obj==null ? null : findMethod(obj, listRest);
					} catch (Exception e) {
						Logger.info("", "Invoke of " + methods[j].getName() + 
								" failed: " + e.getMessage());
						// A failed invocation aborts the whole resolution.
						return null;
					}
				}
			}
		}
    	return null;
	}
	
	/**
	 * Find the object to call the first method in string.
	 * E.g. object string "sm.level.inner.show()": 
	 * resolveTarget returns the gameengines SceneManager for "sm".
	 * @param sub Sublist from object string splitted at '.' from 
	 * object entered describing the call to be executed.
	 * @return The instance to call the method in the caller. 
	 */
	private Object resolveTarget(List sub) {
    	Object candidate = null;
    	
    	if(Log2.enabled) if(sub==null) Log2.log("CommandExecutor.getCandidate()", "sub is null");
    	
    	// Keyword matching is case-sensitive, and each keyword maps to the getter used in its
    	// branch.
    	if(sub.get(0).equals(gameKeyword)) {
    		candidate = game; 
    	} else if(sub.get(0).equals(cmKeyword)) {
    		candidate = game.getConsole();
    	} else if(sub.get(0).equals(glmKeyword)) {
    		candidate = game.getGameListener();
    	} else if(sub.get(0).equals(imKeyword)) {
    		candidate = game.getInputHandler();
    	} else if(sub.get(0).equals(rnmKeyword)) {
    		candidate = game.getRenderLoop();
    	} else if(sub.get(0).equals(rsmKeyword)) {
    		candidate = game.getRenderer();
    	} else if(sub.get(0).equals(smKeyword)) {
    		candidate = game.getScene();
    	} else {
    		candidate = null;
    	}    	    	
    	    
    	// Entered name not identical to the "gm", "cm".. variables.
    	if(candidate==null) {
    		// Fallback lookup by name: first a child of the active node, then the renderer.
    		// getRootNode must not be null here.
    		candidate = game.getScene().getRootNode().findChild((String)sub.get(0)); 
    		if(candidate==null) {
    			candidate = game.getRenderer().getResourceByName((String)sub.get(0)); 
    		}
    	}
    	return candidate;
	}
	
    
    /**
     * Split into instance prefix path and method suffix path and 
     * try to find the callable instance corresponding to the path.
     * @param objString Like "sprites.interior.trumped.at.this"
     * @return The instance to call the method in as well as the method itself
     * contained in a MethodTarget instance. Returns null if anything failed.
     */
    private MethodTarget resolveCall(String objString) {
    	// "sm.getCurrentScene" splits into ["sm","getCurrentScene"]. String.split drops trailing empty parts, so
    	// "sm.x." passes as ["sm","x"].
    	String[] split = objString.split("\\.");
    	List sub = new ArrayList(Arrays.asList(split));
    	
    	if(sub.size()<2) {
    		Logger.info("", "Object string '"+objString+"' to short, use: objectName.methodName");
    		return null;
    	}
    	
    	// A leading or doubled dot leaves an empty segment, and such paths are rejected.
    	for(int j=sub.size()-1; j>=0; j--) {
    		if(((String)sub.get(j)).equalsIgnoreCase("")) {
    			Logger.info("", "Found empty string after splitting: '"+objString+"'.");
    			return null;
    		}
    	}
    	
    	Object candidate = resolveTarget(sub);
    	
    	if(candidate==null) {
    		return null;
    	}
    	
    	// The head has already been resolved to candidate, so findMethod sees only the method
    	// path.
    	sub.remove(0);
    	return findMethod(candidate, sub);
    }
    
    
    /**
     * Compared case-sensitively, except typeKeyword, which uses equalsIgnoreCase.
     */
    String exitKeyword = "exit";
    String gameKeyword = "gm";
    String cmKeyword = "cm";
    String glmKeyword = "glm";
    String imKeyword = "im";
    String rnmKeyword = "rnm";
    String rsmKeyword = "rsm";
    String smKeyword = "sm";    
    String typeKeyword = "t";
    
    /**
     * Sets the gameengine the console operates on. 
     * @param game An instance implementing the GameEngine interface.
     */
    public void setGame(GameEngine game) {
    	if(Log2.enabled) if(game==null) Log2.log("CommandExecutor.CommandExecutor()", "game is null");
    	this.game = game;    	
    }      
    
    /**
     * Called to execute a command typed (object string) in the console.
     * @param command The full typed string like "sm.createBox sampleBox"
     */
    public void execute(String command) {
    	if(Log2.enabled) if(game==null) Log2.log("CommandExecutor.execute()", "this.game is null");
        try {
        	// Replacing ".ts" by ".toString".
        	String onlyLine = command.replaceFirst("\\.ts\\b", ".toString");

    		// Leading whitespace yields an empty first token, which the loop below removes.
    		String[] split = onlyLine.split("\\s+");
    		List splitParamsList = new ArrayList(Arrays.asList(split));

    		// Eliminate all empty strings
    		for(int j=splitParamsList.size()-1; j>=0; j--) {
    			if(((String)splitParamsList.get(j)).equalsIgnoreCase("")) {
    				splitParamsList.remove(j);
    			}
    		}    	

    		MethodTarget method = null;

    		// Check for typeKeyword, if found remove it and resolve rest of the string for call. 
    		if(splitParamsList.size()==0) {
    			Logger.info("", "Type 'exit' to quit from console mode.");
    			return;
    		} else if(((String)splitParamsList.get(0)).equalsIgnoreCase(typeKeyword)) {
    			splitParamsList.remove(0); // getting rid of "type"
    		}                        

    		String objectString = (String)splitParamsList.remove(0);
    		method = resolveCall(objectString);

    		if(method!=null) {
    			Object candidate = method.getTarget();
    			Method methodIt = method.getMethod(); 

    			// Check if there are correct number of parameters passed.            	
    			if(methodIt.getParameterTypes().length != splitParamsList.size()) {
    				Logger.info("", "Wrong parameter number. Expected '"+methodIt.getParameterTypes().length+
    						"' parameters.");                	
    			} else {
    				if(methodIt.getParameterTypes().length==0) {
    					try {
    						Object obj=methodIt.invoke(candidate);
    						if(obj!=null) {
    							Logger.info("", obj.toString());
    						}
    					} catch (Exception e) {
    						Logger.info("", "Invoke failed: " + e.getMessage());        
    					}
    				} else {
    					Logger.info("", "Parameter passing not implemented yet.");
    				}

    			}                               
    		}        	        	

    	} catch (Exception e){
    		// Logs the three innermost stack frames and the message.
    		Logger.error("", e.getStackTrace()[0].toString()+"\n"+
    				e.getStackTrace()[1].toString()+"\n"+
    				e.getStackTrace()[2].toString()+"\n"+
    				e.getMessage());
    	}
    }
}
