/*
 * Extends the tree node with a source line, column and code text shown by the debugger. The _alt
 * fields hold a second location, used when instr receives alt true.
 */
package util;

import parser.OpenAlg;
import parser.SimpleNode;

public class OpenAlgNode extends SimpleNode {
  public int linha, coluna;
  public String codigo;
  public int linha_alt, coluna_alt;
  public String codigo_alt;
  
  public OpenAlgNode(OpenAlg parser, int id) {
    super(parser, id);
    linha = 0;
    coluna = 0;
    codigo = "";
    linha_alt = 0;
    coluna_alt = 0;
    codigo_alt = "";
  }
  
  public OpenAlgNode(int id) {
    super(id);
    linha = 0;
    coluna = 0;
    codigo = "";
    linha_alt = 0;
    coluna_alt = 0;
    codigo_alt = "";
  }
}
