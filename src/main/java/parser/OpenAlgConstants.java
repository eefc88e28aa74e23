package parser;

/**
 * Token literal values and constants.
 */
public interface OpenAlgConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int ALGORITMO = 8;
  /** RegularExpression Id. */
  int VAR = 9;
  /** RegularExpression Id. */
  int CONST = 10;
  /** RegularExpression Id. */
  int INICIO = 11;
  /** RegularExpression Id. */
  int FIMALGORITMO = 12;
  /** RegularExpression Id. */
  int INTEIRO = 13;
  /** RegularExpression Id. */
  int REAL = 14;
  /** RegularExpression Id. */
  int TEXTO = 15;
  /** RegularExpression Id. */
  int CARACTERE = 16;
  /** RegularExpression Id. */
  int LOGICO = 17;
  /** RegularExpression Id. */
  int SE = 18;
  /** RegularExpression Id. */
  int ENTAO = 19;
  /** RegularExpression Id. */
  int SENAO = 20;
  /** RegularExpression Id. */
  int FIMSE = 21;
  /** RegularExpression Id. */
  int ENQUANTO = 22;
  /** RegularExpression Id. */
  int FIMENQUANTO = 23;
  /** RegularExpression Id. */
  int PARA = 24;
  /** RegularExpression Id. */
  int DE = 25;
  /** RegularExpression Id. */
  int ATE = 26;
  /** RegularExpression Id. */
  int PASSO = 27;
  /** RegularExpression Id. */
  int FIMPARA = 28;
  /** RegularExpression Id. */
  int FACA = 29;
  /** RegularExpression Id. */
  int REPITA = 30;
  /** RegularExpression Id. */
  int INTERROMPA = 31;
  /** RegularExpression Id. */
  int FUNCAO = 32;
  /** RegularExpression Id. */
  int FIMFUNCAO = 33;
  /** RegularExpression Id. */
  int RETORNE = 34;
  /** RegularExpression Id. */
  int PROCEDIMENTO = 35;
  /** RegularExpression Id. */
  int FIMPROCEDIMENTO = 36;
  /** RegularExpression Id. */
  int VETOR = 37;
  /** RegularExpression Id. */
  int USE = 38;
  /** RegularExpression Id. */
  int ESCREVA = 39;
  /** RegularExpression Id. */
  int ESCREVAL = 40;
  /** RegularExpression Id. */
  int LEIA = 41;
  /** RegularExpression Id. */
  int ARCCOS = 42;
  /** RegularExpression Id. */
  int ARCSEN = 43;
  /** RegularExpression Id. */
  int ARCTAN = 44;
  /** RegularExpression Id. */
  int COS = 45;
  /** RegularExpression Id. */
  int COTAN = 46;
  /** RegularExpression Id. */
  int SEN = 47;
  /** RegularExpression Id. */
  int TAN = 48;
  /** RegularExpression Id. */
  int EMRAD = 49;
  /** RegularExpression Id. */
  int EMGRAU = 50;
  /** RegularExpression Id. */
  int ABS = 51;
  /** RegularExpression Id. */
  int LOG = 52;
  /** RegularExpression Id. */
  int LOGN = 53;
  /** RegularExpression Id. */
  int RAIZQ = 54;
  /** RegularExpression Id. */
  int RAND = 55;
  /** RegularExpression Id. */
  int LETRA = 56;
  /** RegularExpression Id. */
  int EMASCII = 57;
  /** RegularExpression Id. */
  int EMLETRA = 58;
  /** RegularExpression Id. */
  int TAM = 59;
  /** RegularExpression Id. */
  int ABRIR = 60;
  /** RegularExpression Id. */
  int FECHAR = 61;
  /** RegularExpression Id. */
  int FDOA = 62;
  /** RegularExpression Id. */
  int ALEIA = 63;
  /** RegularExpression Id. */
  int AESCREVA = 64;
  /** RegularExpression Id. */
  int AESCREVAL = 65;
  /** RegularExpression Id. */
  int const_inteiro = 66;
  /** RegularExpression Id. */
  int const_real = 67;
  /** RegularExpression Id. */
  int const_texto = 68;
  /** RegularExpression Id. */
  int const_caractere = 69;
  /** RegularExpression Id. */
  int const_logico = 70;
  /** RegularExpression Id. */
  int DIGITO = 71;
  /** RegularExpression Id. */
  int VERDADE = 72;
  /** RegularExpression Id. */
  int FALSO = 73;
  /** RegularExpression Id. */
  int E = 74;
  /** RegularExpression Id. */
  int OU = 75;
  /** RegularExpression Id. */
  int NAO = 76;
  /** RegularExpression Id. */
  int IDENT = 77;
  /** RegularExpression Id. */
  int ALFABETO = 78;
  /** RegularExpression Id. */
  int PE = 79;
  /** RegularExpression Id. */
  int PD = 80;
  /** RegularExpression Id. */
  int CE = 81;
  /** RegularExpression Id. */
  int CD = 82;
  /** RegularExpression Id. */
  int PP = 83;
  /** RegularExpression Id. */
  int L = 84;
  /** RegularExpression Id. */
  int V = 85;
  /** RegularExpression Id. */
  int DP = 86;
  /** RegularExpression Id. */
  int PV = 87;
  /** RegularExpression Id. */
  int ATRIB = 88;
  /** RegularExpression Id. */
  int MAIS = 89;
  /** RegularExpression Id. */
  int MENOS = 90;
  /** RegularExpression Id. */
  int MUL = 91;
  /** RegularExpression Id. */
  int DIV = 92;
  /** RegularExpression Id. */
  int RESTO = 93;
  /** RegularExpression Id. */
  int EXP = 94;
  /** RegularExpression Id. */
  int IGUAL = 95;
  /** RegularExpression Id. */
  int MAIOR = 96;
  /** RegularExpression Id. */
  int MENOR = 97;
  /** RegularExpression Id. */
  int MAIORI = 98;
  /** RegularExpression Id. */
  int MENORI = 99;
  /** RegularExpression Id. */
  int DIFERENTE = 100;
  /** RegularExpression Id. */
  int INVALID_LEXICAL = 101;
  /** RegularExpression Id. */
  int INVALID_TEXTO = 102;
  /** RegularExpression Id. */
  int INVALID_CHAR = 103;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int comentario = 1;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"/*\"",
    "\"*/\"",
    "<token of kind 7>",
    "\"algoritmo\"",
    "\"var\"",
    "\"const\"",
    "\"inicio\"",
    "\"fimalgoritmo\"",
    "\"inteiro\"",
    "\"real\"",
    "\"texto\"",
    "\"caractere\"",
    "\"logico\"",
    "\"se\"",
    "\"entao\"",
    "\"senao\"",
    "\"fimse\"",
    "\"enquanto\"",
    "\"fimenquanto\"",
    "\"para\"",
    "\"de\"",
    "\"ate\"",
    "\"passo\"",
    "\"fimpara\"",
    "\"faca\"",
    "\"repita\"",
    "\"interrompa\"",
    "\"funcao\"",
    "\"fimfuncao\"",
    "\"retorne\"",
    "\"procedimento\"",
    "\"fimprocedimento\"",
    "\"vetor\"",
    "\"use\"",
    "\"escreva\"",
    "\"escreval\"",
    "\"leia\"",
    "\"arccos\"",
    "\"arcsen\"",
    "\"arctan\"",
    "\"cos\"",
    "\"cotan\"",
    "\"sen\"",
    "\"tan\"",
    "\"emrad\"",
    "\"emgrau\"",
    "\"abs\"",
    "\"log\"",
    "\"logn\"",
    "\"raizq\"",
    "\"rand\"",
    "\"letra\"",
    "\"emascii\"",
    "\"emletra\"",
    "\"tam\"",
    "\"abrirarq\"",
    "\"fechararq\"",
    "\"fdoa\"",
    "\"leiadoa\"",
    "\"escrevanoa\"",
    "\"escrevalnoa\"",
    "<const_inteiro>",
    "<const_real>",
    "<const_texto>",
    "<const_caractere>",
    "<const_logico>",
    "<DIGITO>",
    "\"verdade\"",
    "\"falso\"",
    "\"e\"",
    "\"ou\"",
    "\"nao\"",
    "<IDENT>",
    "<ALFABETO>",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\"..\"",
    "\"\\n\"",
    "\",\"",
    "\":\"",
    "\";\"",
    "\"<-\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"%\"",
    "\"^\"",
    "\"=\"",
    "\">\"",
    "\"<\"",
    "\">=\"",
    "\"<=\"",
    "\"<>\"",
    "<INVALID_LEXICAL>",
    "<INVALID_TEXTO>",
    "<INVALID_CHAR>",
  };

}
