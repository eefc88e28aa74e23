/*
 * Reports compile-time errors to standard error in the form file:line:column: erro: message,
 * taking the position from the offending token. Each report method adds one to count, so the
 * caller can check count after parsing to see whether any error occurred. Messages are in
 * Portuguese. Some methods name t.image in the text, and others describe a type or an index
 * problem.
 */
package util;

import parser.OpenAlgConstants;
import parser.Token;

public class OpenAlgError {
  /**
   * Number of errors reported so far. It starts at 0 and is never reset.
   */
  public int count;
  /**
   * Prefix for every message. errMetDup also repeats it inside the text.
   */
  public String filename;
  
  public OpenAlgError(String filename) {
    this.filename = filename;
    count = 0;
  }
  
  public void errVarNDecl(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: variável "+t.image+" não foi declarada");
    count++;
  }
  
  public void errVarDup(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: variável "+t.image+" já foi declarada");
    count++;
  }
  
  public void errMetDecl(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: método "+t.image+" não foi declarado");
    count++;
  }
  
  public void errMetDup(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: método "+t.image+" com mesmo nome já foi definido no arquivo "+filename);
    count++;
  }
  
  public void errMetSemRet(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: método "+t.image+" não retorna valor");
    count++;
  }
  
  public void errSemRet(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: retorne não pode retornar um valor");
    count++;
  }
  
  /**
   * The kind and pkind arguments index OpenAlgConstants.tokenImage, so they must be token kinds
   * from 0 to 103. Passing const_inteiro and const_texto prints "<const_inteiro> não pode ser
   * convertido para <const_texto>".
   */
  public void errTipoIncomp(Token t, int kind, int pkind) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: tipos incompatíveis: "+OpenAlgConstants.tokenImage[kind]+
                       " não pode ser convertido para "+OpenAlgConstants.tokenImage[pkind]);
    count++;
  }
  
  public void errParamNEsp(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: parâmetro não esperado pelo método "+t.image);
    count++;
  }
  
  public void errParamEsp(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: a chamada ao procedimento ou função "+t.image+
                       " tem menos parâmetros do que a função exige");
    count++;
  }
  
  public void errNVet(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: variável "+t.image+" não é um vetor");
    count++;
  }
  
  public void errVetIndiceDecl(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: intervalo inicial é maior que o final");
    count++;
  }
  
  public void errVetIndiceInt(Token t) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: indice deve ser um número inteiro");
    count++;
  }
  
  /**
   * Here esp is the number of dimensions the vector was declared with and num the number of
   * indices given. For example, esp 2 and num 1 reads "esperado 2 indice(s), mas foi informado 1
   * indice(s)".
   */
  public void errVetIndiceEsp(Token t, int esp, int num) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: esperado "+esp+" indice(s), mas foi informado "+num+" indice(s)");
    count++;
  }
  
  /**
   * The operator shown is t's own token image, so t must be the operator token, not the operand.
   */
  public void errOpTipo(Token t, String tipo) {
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+
                       ": erro: operando de tipo incorreto utilizado com operador "+tipo+" "+OpenAlgConstants.tokenImage[t.kind]);
    count++;
  }
  
  /**
   * Syntax and lexical errors: t is the token that the grammar did not expect.
   */
  public void errSintaxe(Token t) {
    // Any kind not tested below falls back to "símbolo inesperado" followed by the token text.
    String msg = "símbolo inesperado "+t.image;
    // The branches are checked in order and at most one replaces the default message. A token of
    // kind L (newline) therefore reports an unexpected end of line, not its raw image.
    if(t.kind == OpenAlgConstants.EOF)
      msg = "fim de arquivo inesperado";
    else if(t.kind == OpenAlgConstants.L)
      msg = "fim de linha inesperado";
    else if(t.kind == OpenAlgConstants.INVALID_LEXICAL)
      msg = "símbolo inválido "+t.image;
    else if(t.kind == OpenAlgConstants.INVALID_TEXTO)
      msg = "texto sem aspas de fechamento "+t.image;
    else if(t.kind == OpenAlgConstants.INVALID_CHAR)
      msg = "caractere inválido "+t.image;
    System.err.println(filename+":"+t.beginLine+":"+t.beginColumn+": erro: "+msg);
    count++;
  }
}
