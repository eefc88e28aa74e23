/*
 * Runs an interactive step debugger over a stack of per-method frames. The interpreter calls mIn
 * when a method is entered, instr before each instruction and mOut when the method leaves, so mIn
 * and mOut must be called in pairs. A frame in STEP_INTO mode prompts at every instruction. Typing
 * "so" switches the current frame to STEP_OUT, so the rest of that method and any methods it calls
 * run without prompts. Prompting starts again once mOut pops back to a caller frame that is still
 * STEP_INTO.
 */
package util;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.Stack;
import java.util.Vector;

import parser.OpenAlgInterpreter;

public class OpenAlgDebug {
  public static final int STEP_INTO = 0;
  public static final int STEP_OUT = 1;
  
  /**
   * Mode of this frame, either STEP_INTO or STEP_OUT.
   */
  public int tipo;
  public OpenAlgNode node;
  
  /**
   * Shared by every call of the static methods. The top entry is the frame of the method now
   * running.
   */
  public static Stack<OpenAlgDebug> debugs = new Stack<OpenAlgDebug>();
  /**
   * Master switch. While it is false, every entry point returns at once and the stack is left
   * untouched.
   */
  public static boolean active = false;
  
  public OpenAlgDebug(int tipo, OpenAlgNode node) {
    this.tipo = tipo;
    this.node = node;
  }
  
  public static void instr(OpenAlgFunction f, LinkedHashMap<String,OpenAlgVariable> globals, OpenAlgNode node, boolean alt) {
    if(!active)
      return;
    
    try {
      // If the stack is empty, peek throws and the catch pushes the first frame, prompting at this
      // instruction.
      OpenAlgDebug d = debugs.peek();
      
      if(d.tipo==STEP_INTO) {
        // Only the mode is copied back from the prompt, so the frame keeps its original node.
        d.tipo = cmd(f, globals, node, alt).tipo;
      }
    } catch(EmptyStackException e) {
      debugs.push(cmd(f, globals, node, alt));
    }
  }
  
  public static void mIn(OpenAlgFunction f, LinkedHashMap<String,OpenAlgVariable> globals, OpenAlgNode node, boolean alt) {
    if(!active)
      return;
    
    try {
      OpenAlgDebug d = debugs.peek();
      
      if(d.tipo==STEP_INTO)
        debugs.push(cmd(f, globals, node, alt));
      else
        debugs.push(new OpenAlgDebug(d.tipo, node));
    } catch(EmptyStackException e) {
      debugs.push(cmd(f, globals, node, alt));
    }
  }
  
  public static void mOut() {
    if(!active)
      return;
    
    debugs.pop();
  }
  
  private static OpenAlgDebug cmd(OpenAlgFunction f, LinkedHashMap<String,OpenAlgVariable> globals, OpenAlgNode node, boolean alt) {
    if(!active)
      return null;
    
    // The alt flag chooses the second location stored on the node, for example 7:3:code_alt
    // instead of the primary line.
    if(!alt)
      System.out.println(node.linha+":"+node.coluna+":"+node.codigo);
    else
      System.out.println(node.linha_alt+":"+node.coluna_alt+":"+node.codigo_alt);
    int ret = -1;
    String cmd;
    // Reads from the interpreter's input Scanner, the same one the program's own input uses.
    Scanner sc = OpenAlgInterpreter.entrada;
    
    // Only "si" or "so" ends the loop. "v" prints the variables, and a blank line or an unknown
    // command prompts again. Matching ignores case.
    while(ret==-1) {
      System.out.print("debug> ");
      cmd = sc.nextLine();
      
      if(cmd.equalsIgnoreCase("si")) {
        ret=STEP_INTO;
      } else if(cmd.equalsIgnoreCase("so")) {
        ret=STEP_OUT;
      } else if(cmd.equalsIgnoreCase("v")) {
        showVars(f, globals);
      } else if(cmd.equalsIgnoreCase(""))
        ; // empty line: prompt again
      else
        System.out.println("Comando inválido");
    }
    
    return new OpenAlgDebug(ret,node);
  }
  
  private static void showVars(OpenAlgFunction f, LinkedHashMap<String,OpenAlgVariable> globals) {
    System.out.print("var:locals:");
    Iterator<OpenAlgVariable> it;
    // Every local is printed as name~'value'; with a trailing semicolon. Locals are assumed to be
    // scalars.
    it = f.locals.values().iterator();
    while(it.hasNext()) {
      OpenAlgVariable v = it.next();
      System.out.print(v.nome+"~"+"'"+v.valor+"'"+";");
    }
    System.out.println();
    System.out.print("var:globals:");
    it = globals.values().iterator();
    while(it.hasNext()) {
      OpenAlgVariable v = it.next();
      // A global scalar gets a separating semicolon only when another global follows. A vector
      // goes to printVetor with no separator after it.
      if(!v.vetor) {
        System.out.print(v.nome+"~"+"'"+v.valor+"'");
        if(it.hasNext())
          System.out.print(";");
      } else {
        System.out.print(v.nome+"~");
        printVetor((Vector<Object>)v.valor);
      }
    }
    System.out.println();
  }
  
  /**
   * Prints nested vectors depth-first, for example a 2x2 integer array as [['0';'0']['0';'0']].
   * Nested brackets are not separated by semicolons.
   */
  private static void printVetor(Vector<Object> vv) {
    System.out.print("[");
    for(int i=0; i<vv.size(); i++) {
      OpenAlgVariable v = (OpenAlgVariable)vv.get(i);
      if(v.valor instanceof Vector)
        printVetor((Vector<Object>)v.valor);
      else {
        System.out.print("'"+v.valor+"'");
        if(i+1<vv.size())
          System.out.print(";");
      }
    }
    System.out.print("]");
  }
}
