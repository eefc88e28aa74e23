/*
 * Holds one method's declaration, its parameters and locals in insertion order, and the slot for
 * its return value. clone builds a fresh activation for a call: the declaration nodes are shared,
 * while the variables are rebuilt by OpenAlgVariable.clone with zero values.
 */
package util;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class OpenAlgFunction {
  public String nome;
  /**
   * Holds -1 for a procedure. The no-argument constructor leaves it at 0, so isFunction returns
   * true until this field is set.
   */
  public int tipoRetorno;
  public LinkedHashMap<String,OpenAlgVariable> params;
  public LinkedHashMap<String,OpenAlgVariable> locals;
  public OpenAlgNode decl;
  public OpenAlgNode node;
  public Object ret;
  
  public OpenAlgFunction(LinkedHashMap<String,OpenAlgVariable> params, LinkedHashMap<String,OpenAlgVariable> locals) {
    this.params = params;
    this.locals = locals;
    ret = null;
    nome = "";
  }
  
  public OpenAlgFunction() {
    params = new LinkedHashMap<String,OpenAlgVariable>();
    locals = new LinkedHashMap<String,OpenAlgVariable>();
    ret = null;
    nome = "";
  }
  
  //return type != -1 => function
  //return type == -1 => procedure
  public boolean isFunction() {
    if(tipoRetorno != -1)
      return true;
    
    return false;
  }
  
  @Override
  public OpenAlgFunction clone() {
    OpenAlgFunction f = new OpenAlgFunction();
    f.nome = nome;
    f.tipoRetorno = tipoRetorno;
    f.decl = decl;
    f.node = node;
    f.ret  = null;
    
    Iterator<OpenAlgVariable> it;
    
    it = locals.values().iterator();
    while(it.hasNext()) {
      OpenAlgVariable v = it.next();
      v = v.clone();
      f.locals.put(v.nome, v);
    }
    
    // Parameters are added to locals as well, after the locals themselves. Lookups in locals
    // therefore find parameters, and a parameter replaces a local of the same name.
    it = params.values().iterator();
    while(it.hasNext()) {
      OpenAlgVariable v = it.next();
      v = v.clone();
      f.params.put(v.nome, v);
      f.locals.put(v.nome, v);
    }
    
    return f;
  }
}
