package util;

import java.util.Vector;

import parser.OpenAlgConstants;

public class OpenAlgVariable {
  public String nome;
  public int tipo;
  public Object valor;
  public boolean vetor = false;
  public Vector<Integer> vde = new Vector<Integer>(); 
  public Vector<Integer> vate = new Vector<Integer>();
  public int dim = 0;
  
  public OpenAlgVariable(String nome, int tipo, Object valor) {
    this.nome = nome;
    this.tipo = tipo;
    this.valor = valor;
  }
  
  /**
   * Each index is zero-based per dimension (already offset by vde), and every index but the last
   * selects a nested vector. An out-of-range index prints the indices as written in the source
   * (index + vde) and exits with -1.
   */
  public OpenAlgVariable getVariable(int []indices) {
    Vector<OpenAlgVariable> vv = (Vector<OpenAlgVariable>)valor;
    int i;
    try {
    for(i=0; i<indices.length-1; i++) {
      vv = (Vector<OpenAlgVariable>)vv.get(indices[i]).valor;
    }
    
	return vv.get(indices[indices.length-1]);

    } catch(Exception e) {

	System.err.print("\nerro" + ": " + nome);
	for(i =0 ; i < indices.length; i++) {  
	    System.err.print("[" + (indices[i]+vde.get(i)) + "]");
	}
	System.err.println(": " + "excedeu os limites do vetor.");
	
	System.exit(-1);
    }
    
    return null;
  }
  
  /**
   * The default value follows the runtime type of valor, not tipo. Arrays share vde and vate with
   * the original but get new elements.
   */
  @Override
  public OpenAlgVariable clone() {
    OpenAlgVariable v;
    
    if(valor instanceof Integer)
      v = new OpenAlgVariable(nome, tipo, 0);
    else if(valor instanceof Double)
      v = new OpenAlgVariable(nome, tipo, 0.0);
    else if(valor instanceof Boolean)
      v = new OpenAlgVariable(nome, tipo, false);
    else
      v = new OpenAlgVariable(nome, tipo, "");
    
    v.vetor = this.vetor;
    if(this.vetor) {
      v.dim = this.dim;
      v.vde = this.vde;
      v.vate = this.vate;
      v.valor = v.createVector(0,this.vde,this.vate,this.tipo);
    }
    
    return v;
  }
  
  /**
   * Dimension d holds vate - vde + 1 elements, so bounds 1..3 give 3. Inner dimensions recurse,
   * and only the last gets zero values. Other kinds leave valor null.
   */
  public Vector<OpenAlgVariable> createVector(int d, Vector<Integer> vde, Vector<Integer> vate, int tipo) {
    Vector<OpenAlgVariable> vv = new Vector<OpenAlgVariable>();
    OpenAlgVariable v;
    
    int tam = vate.get(d) - vde.get(d) + 1;
    for(int i=0; i<tam; i++) {
      v = new OpenAlgVariable(nome,tipo,null);
      if(d+1 < vde.size()) {
        v.valor = createVector(d+1, vde, vate, tipo);
        v.vetor = true;
        vv.add(v);
      } else {
        switch(tipo) {
          case OpenAlgConstants.const_inteiro:
            v.valor = 0;
            break;
            
          case OpenAlgConstants.const_real:
            v.valor = 0.0;
            break;
            
          case OpenAlgConstants.const_texto:
          case OpenAlgConstants.const_caractere:
            v.valor = "";
            break;
    
          case OpenAlgConstants.const_logico:
            v.valor = false;
            break;
            
          default:
            break;
        }
        vv.add(v);
      }
    }
    
    return vv;
  }
}
