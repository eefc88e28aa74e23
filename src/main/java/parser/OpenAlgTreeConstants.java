/*
 * Numbers the syntax-tree node kinds. Each JJT constant equals the position of its printable name
 * in jjtNodeName, so JJTCMD_SE (28) names "cmd_se". These ids are what OpenAlgNode receives in its
 * constructors.
 */
package parser;

public interface OpenAlgTreeConstants
{
  public int JJTSTART = 0;
  public int JJTDECL_ALGORITMO = 1;
  public int JJTSEC_VAR = 2;
  public int JJTDECL_VAR = 3;
  public int JJTID = 4;
  public int JJTDECL_PVAR = 5;
  public int JJTDECL_FUNCAO = 6;
  public int JJTPARAMS = 7;
  public int JJTDECL_PROCEDIMENTO = 8;
  public int JJTCHAMA_METODO = 9;
  public int JJTSEC_INICIOF = 10;
  public int JJTSEC_INICIOP = 11;
  public int JJTSEC_INICIO = 12;
  /**
   * Kind 13 is named "void" in jjtNodeName like every other kind, so it can be looked up the same
   * way.
   */
  public int JJTVOID = 13;
  public int JJTCMD_INTERROMPA = 14;
  public int JJTBUILTIN_F = 15;
  public int JJTF_TAM = 16;
  public int JJTF_RAND = 17;
  public int JJTF_RAIZQ = 18;
  public int JJTF_ABS = 19;
  public int JJTF_TRIG = 20;
  public int JJTF_LOG = 21;
  public int JJTCMD_RETORNE = 22;
  public int JJTCMD_ATRIB = 23;
  public int JJTINDICES = 24;
  public int JJTCMD_ESCREVA = 25;
  public int JJTCMD_ESCREVAL = 26;
  public int JJTCMD_LEIA = 27;
  public int JJTCMD_SE = 28;
  public int JJTCMD_ENTAO = 29;
  public int JJTCMD_SENAO = 30;
  public int JJTCMD_PARA = 31;
  public int JJTFACA = 32;
  public int JJTCMD_ENQUANTO = 33;
  public int JJTCMD_REPITA = 34;
  public int JJTOP_OU = 35;
  public int JJTOP_E = 36;
  public int JJTOP_NAO = 37;
  public int JJTOP_REL = 38;
  public int JJTOP_MAT0 = 39;
  public int JJTOP_MAT1 = 40;
  public int JJTOP_MAT2 = 41;
  public int JJTOP_MAT3 = 42;
  public int JJTFATOR = 43;
  public int JJTVETOR = 44;
  public int JJTCAST = 45;

  /**
   * Indexed by node id, 0 to 45. Any new constant needs its name added at the matching position,
   * or the names after it shift out of line with their ids.
   */
  public String[] jjtNodeName = {
    "start",
    "decl_algoritmo",
    "sec_var",
    "decl_var",
    "id",
    "decl_pvar",
    "decl_funcao",
    "params",
    "decl_procedimento",
    "chama_metodo",
    "sec_iniciof",
    "sec_iniciop",
    "sec_inicio",
    "void",
    "cmd_interrompa",
    "builtin_f",
    "f_tam",
    "f_rand",
    "f_raizq",
    "f_abs",
    "f_trig",
    "f_log",
    "cmd_retorne",
    "cmd_atrib",
    "indices",
    "cmd_escreva",
    "cmd_escreval",
    "cmd_leia",
    "cmd_se",
    "cmd_entao",
    "cmd_senao",
    "cmd_para",
    "faca",
    "cmd_enquanto",
    "cmd_repita",
    "op_ou",
    "op_e",
    "op_nao",
    "op_rel",
    "op_mat0",
    "op_mat1",
    "op_mat2",
    "op_mat3",
    "fator",
    "vetor",
    "cast",
  };
}
