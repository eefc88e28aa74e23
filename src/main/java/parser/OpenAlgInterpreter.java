/*
 * Walks a parsed syntax tree and runs the program it describes. run hands each sec_inicio child to
 * inicio, which executes statements one by one, sending assignments, input, conditionals, loops
 * and calls to the cmd_* methods and chama_metodo. Every value comes from expressao, which reads
 * variables, array cells, calls, built-ins and casts, and passes operator nodes to op_mat. Name
 * lookups search the current function's locals first, then the shared globals table, and all input
 * comes from the one static Scanner. Block methods return -1, JJTCMD_RETORNE or JJTCMD_INTERROMPA
 * so that loops and callers can react to retorne and interrompa.
 */
package parser;

import java.util.InputMismatchException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;

import util.OpenAlgDebug;
import util.OpenAlgFunction;
import util.OpenAlgNode;
import util.OpenAlgVariable;

import static parser.OpenAlgConstants.*;
import static parser.OpenAlgTreeConstants.*;

/**
 * Each evaluating method takes the current OpenAlgFunction f as its scope, and names are resolved
 * in f.locals before globals.
 */
public class OpenAlgInterpreter
{
   /** Tabela (hash table) de variaveis globais */
   public LinkedHashMap<String, OpenAlgVariable> globals = null;
   /** Uma so entrada para toda a execucao: leia e o depurador */
   public static final Scanner entrada = new Scanner(System.in);
      
   /**
    * Keeps a reference to the given map, so later assignments write straight into it.
    */
   public OpenAlgInterpreter(LinkedHashMap<String, OpenAlgVariable> globals)
   {
      this.globals = globals;
   }
   
   /**
    * Evaluates both operands first, then picks the operation from the operator code in node.value
    * and the runtime types of the operands, for example 2 + 0.5 gives the Double 2.5 and 1 + "x"
    * gives "x" prefixed by 1, that is "1x".
    */
   public Object op_mat(OpenAlgNode op_mat, OpenAlgFunction f)
   {
      //the left side child of the operation, evaluated to an Object
      OpenAlgNode lnode = (OpenAlgNode) op_mat.jjtGetChild(0);
      Object lvalue = expressao( lnode , f);
      //similarly, the right side child; nao has none
      Object rvalue = null;
      // A one-child node such as nao leaves rvalue null.
      if(op_mat.jjtGetNumChildren() > 1) rvalue = expressao((OpenAlgNode) op_mat.jjtGetChild(1), f);
      // A caractere compares and joins as the texto of its one character.
      if(lvalue instanceof Character) lvalue = lvalue.toString();
      if(rvalue instanceof Character) rvalue = rvalue.toString();
      // The operator code is stored as an Integer in node.value.
      int op = (Integer) op_mat.value;
      switch (op)
      {
         case MAIS: // +
            if (lvalue instanceof Integer && rvalue instanceof Integer)
               return (Integer) lvalue + (Integer) rvalue;
            else if (lvalue instanceof Integer && rvalue instanceof Double)
               return (Integer) lvalue + (Double) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Integer)
               return (Double) lvalue + (Integer) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Double)
               return (Double) lvalue + (Double) rvalue;
            else if (lvalue instanceof String || rvalue instanceof String)
               return lvalue.toString()+rvalue.toString();
            // A type pair with no branch, such as logico + inteiro, breaks out and ends in the
            // null at the end.
            break;
         case MENOS: // -
            if (lvalue instanceof Integer && rvalue instanceof Integer)
               return (Integer) lvalue - (Integer) rvalue;
            else if (lvalue instanceof Integer && rvalue instanceof Double)
               return (Integer) lvalue - (Double) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Integer)
               return (Double) lvalue - (Integer) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Double)
               return (Double) lvalue - (Double) rvalue;
            break;
         case MUL: // *
            if (lvalue instanceof Integer && rvalue instanceof Integer)
               return (Integer) lvalue * (Integer) rvalue;
            else if (lvalue instanceof Integer && rvalue instanceof Double)
               return (Integer) lvalue * (Double) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Integer)
               return (Double) lvalue * (Integer) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Double)
               return (Double) lvalue * (Double) rvalue;
            break;
         case DIV: // /
            // Two inteiros use Java integer division, truncating toward zero: 7 / 2 gives 3, while
            // 7 / 2.0 gives 3.5.
            if (lvalue instanceof Integer && rvalue instanceof Integer)
               return (Integer) lvalue / (Integer) rvalue;
            else if (lvalue instanceof Integer && rvalue instanceof Double)
               return (Integer) lvalue / (Double) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Integer)
               return (Double) lvalue / (Integer) rvalue;
            else if (lvalue instanceof Double && rvalue instanceof Double)
               return (Double) lvalue / (Double) rvalue;
            break;
         case RESTO: // only for integers
            // Both operands are cast to Integer, so only inteiros are accepted, and the sign
            // follows the left operand: -7 % 3 gives -1.
            return (Integer) lvalue % (Integer) rvalue;
         case EXP: // potencia
            // Math.pow always returns a double, so even 2 ^ 3 yields the Double 8.0.
            if (lvalue instanceof Integer && rvalue instanceof Integer)
               return Math.pow((Integer) lvalue, (Integer) rvalue);
            else if (lvalue instanceof Integer && rvalue instanceof Double)
               return Math.pow((Integer) lvalue, (Double) rvalue);
            else if (lvalue instanceof Double && rvalue instanceof Integer)
               return Math.pow((Double) lvalue, (Integer) rvalue);
            else if (lvalue instanceof Double && rvalue instanceof Double)
               return Math.pow((Double) lvalue, (Double) rvalue);
            break;
         case IGUAL: // =
            if (lvalue instanceof Integer && rvalue instanceof Integer)
            {
               // intValue is compared because == on two Integer objects would compare references
               // rather than numbers.
               if(((Integer) lvalue).intValue() == ((Integer) rvalue).intValue()) return true;
               return false;
            }
            else if (lvalue instanceof Integer && rvalue instanceof Double)
            {
               // The inteiro is turned into a double through its text, so 2 = 2.0 is true.
               if (Double.parseDouble(lvalue.toString()) == (Double) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Integer)
            {
               if ((Double) lvalue == Double.parseDouble(rvalue.toString())) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Double)
            {
               if(((Double) lvalue).doubleValue() == ((Double) rvalue).doubleValue()) return true;
               return false;
            }
            else if (lvalue instanceof String && rvalue instanceof String)
            {
               if(((String) lvalue).equals(rvalue)) return true;
               return false;
            }
            else if (lvalue instanceof Boolean && rvalue instanceof Boolean)
            {
               if (((Boolean) lvalue).booleanValue() == ((Boolean) rvalue).booleanValue())  return true;
               return false;
            }
            // Pairs of mixed kinds, such as inteiro with texto, give null rather than false.
            break;
         case MAIOR: // >
            if (lvalue instanceof Integer && rvalue instanceof Integer)
            {
               if((Integer) lvalue > (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Integer && rvalue instanceof Double)
            {
               if((Integer) lvalue > (Double) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Integer)
            {
               if((Double) lvalue > (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Double)
            {
               if((Double) lvalue > (Double) rvalue) return true;
               return false;
            }
            // Relational operators accept only numbers; texto or logico operands give null.
            break;
         case MENOR: // <
            if (lvalue instanceof Integer && rvalue instanceof Integer)
            {
               if((Integer) lvalue < (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Integer && rvalue instanceof Double)
            {
               if((Integer) lvalue < (Double) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Integer)
            {
               if((Double) lvalue < (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Double)
            {
               if((Double) lvalue < (Double) rvalue) return true;
               return false;
            }
            break;
         case MAIORI: // >=
            if (lvalue instanceof Integer && rvalue instanceof Integer)
            {
               if((Integer) lvalue >= (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Integer && rvalue instanceof Double)
            {
               if((Integer) lvalue >= (Double) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Integer)
            {
               if((Double) lvalue >= (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Double)
            {
               if((Double) lvalue >= (Double) rvalue) return true;
               return false;
            }
            break;
         case MENORI: // <=
            if (lvalue instanceof Integer && rvalue instanceof Integer)
            {
               if((Integer) lvalue <= (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Integer && rvalue instanceof Double)
            {
               if((Integer) lvalue <= (Double) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Integer)
            {
               if((Double) lvalue <= (Integer) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Double)
            {
               if((Double) lvalue <= (Double) rvalue) return true;
               return false;
            }
            break;
         case DIFERENTE: // <>
            if (lvalue instanceof Integer && rvalue instanceof Integer)
            {
               if(((Integer) lvalue).intValue() != ((Integer) rvalue).intValue()) return true;
               return false;
            }
            else if (lvalue instanceof Integer && rvalue instanceof Double)
            {
               // Mirrors the = case, so 2 <> 2.0 is false.
               if(Double.parseDouble(lvalue.toString()) != (Double) rvalue) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Integer)
            {
               if((Double) lvalue != Double.parseDouble(rvalue.toString())) return true;
               return false;
            }
            else if (lvalue instanceof Double && rvalue instanceof Double)
            {
               if(((Double) lvalue).doubleValue() != ((Double) rvalue).doubleValue()) return true;
               return false;
            }
            else if (lvalue instanceof String && rvalue instanceof String)
            {
               if(!((String) lvalue).equals(rvalue)) return true;
               return false;
            }
            else if (lvalue instanceof Boolean && rvalue instanceof Boolean)
            {
               if(((Boolean) lvalue).booleanValue() != ((Boolean) rvalue).booleanValue()) return true;
               return false;
            }
            break;
         case OU:
            // Both sides were already evaluated above, so unlike Java's || the right operand runs
            // even when the left one is true.
            if ((Boolean) lvalue || (Boolean) rvalue) return true;
            return false;
         case E:
            if ((Boolean) lvalue && (Boolean) rvalue) return true;
            return false;
         case NAO:
            // nao uses only the left child, which is its single operand.
            return !(Boolean) lvalue;
      }
      // Reached when a numeric or comparison case found no matching types, or the operator code is
      // not listed.
      return null; //could not evaluate
   }
   
   /**
      Expressao must return any one of these 5 types: String, Double, Integer, Char, Boolean
      Used for primary and secondary expressions (expressao() and op_mat() methods)
   **/
   public Object expressao(OpenAlgNode node, OpenAlgFunction f)
   {
      // The node id selects how the node is evaluated; operators are handled by the default
      // branch.
      switch (node.id)
      {
         case JJTFATOR:
            if(node.value instanceof OpenAlgVariable)
            {
               //here we need to know whether this variable is a global variable or a local of function f
               OpenAlgVariable v = (OpenAlgVariable) node.value;
               // A local shadows a global of the same name; a name found in neither gives null.
               if(f.locals.containsKey(v.nome))
                  return f.locals.get(v.nome).valor;
               else if(globals.containsKey(v.nome))
                  return globals.get(v.nome).valor;
               return null;
            }
            //literal value
            return node.value;
         case JJTVETOR: // Get the value from the table in position N and return
         {
            //variable v may be a global or local variable
            OpenAlgVariable v = (OpenAlgVariable) node.value;
            // Looks up the declared array, local first, to read its dimensions and offsets.
            if(f.locals.containsKey(v.nome)) v = f.locals.get(v.nome);
            else v = globals.get(v.nome);
            // v.vetor must have k dimensions for v.vetor[i1][i2]..[ik] .. to be accessed
            if(v.vetor)
            {
               // One index per declared dimension, each taken from the child expression at the
               // same position.
               int [] indices = new int[v.dim];
               for(int i=0; i<indices.length; i++)
               {
                  // indices[] vai conter um numero de inteiro de cada expressao da dimensao i em funcao da variavel corrente da dimensao i e da profundidade de onde o campo comeca
                  indices[i] = (Integer)(expressao((OpenAlgNode)node.jjtGetChild(i), f)) - v.vde.get(i);
               }
               // getVariable returns the element variable at those indices, whose valor is then
               // returned.
               v = v.getVariable(indices);
            }
            return v.valor;
         }
         case JJTCHAMA_METODO:
            // mIn and mOut bracket the call so the debugger can follow entry and exit.
            OpenAlgDebug.mIn(f, globals, node, false);
            Object ret_value = chama_metodo(node, f);
            OpenAlgDebug.mOut();
            return ret_value;
         case JJTBUILTIN_F:
            // The builtin node wraps the specific builtin as its only child.
            return builtin_f((OpenAlgNode)node.jjtGetChild(0), f); //call the right function
         case JJTCAST:
            // The target type constant is in node.value and the expression to convert is the only
            // child.
            return cast(expressao((OpenAlgNode)node.jjtGetChild(0), f), (Integer) node.value);
         default:
            // Every other node id is treated as an operator node.
            return op_mat(node, f);
      }
   }
   
   /**
    * Cases fall through on purpose when a conversion fails; an unknown type constant gives null.
    */
   public Object cast(Object value, int toType)
   {
      switch(toType)
      {
         // A caractere gives its code ('A' gives 65), a real is truncated toward zero (3.9 gives
         // 3), anything else is parsed from its text ("12" gives 12).
         case const_inteiro:
            try
            {
               if(value instanceof Character) return (int) ((Character)value).charValue();
               if(value instanceof Double) return (int) ((Double)value).doubleValue();
               return Integer.parseInt(value.toString());
            }
            catch(Exception e)
            {
               System.out.println("erro: incapaz de converter " + value.toString() + " em número inteiro");
            }
         case const_real:
            //a failed conversion falls through to the next case and tries that conversion instead
            try
            {
               return Double.parseDouble(value.toString());
            }
            catch(Exception e)
            {
               System.out.println("erro: incapaz de converter " + value.toString() + " em número real");
            }
         // A one-character texto gives that character, an inteiro gives the character with that
         // code (65 gives 'A'), and a logico gives 'V' or 'F'.
         case const_caractere:
            if(value instanceof Double)
            {
               System.out.println("erro: incapaz de converter " + value.toString() + " em caractere");
               // Ends in the null return below after printing the error.
               break;
            }
            else if(value instanceof String)
            {
               if(value.toString().length()>1)
               {
                  System.out.println("erro: incapaz de converter \""+value.toString()+ "\" em caractere");
                  break;
               }
               return value.toString().charAt(0);
            }
            else if(value instanceof Integer)
            {
               return (char) Integer.parseInt(value.toString());
            }
            else if(value instanceof Character) return value;
            else if(value instanceof Boolean)
            {
               if((Boolean)value) return 'V';
               return 'F';
            }
            break;
         // A logico becomes "verdadeiro" or "falso"; any other value uses its Java text, so 2.5
         // gives "2.5".
         case const_texto:
            if(value instanceof Boolean)
            {
               if((Boolean)value) return "verdadeiro";
               return "falso";
            }
            return value.toString();
         // An inteiro is true only when above zero, so 0 and -1 give false; a texto is true only
         // for "verdadeiro" in any case; a caractere only for 'V' or 'v'; a real prints an error
         // and gives false.
         case const_logico:
            if(value instanceof Double)
            {
               System.out.println("erro: incapaz de converter " + value.toString() + " em lógico");
            }
            else if(value instanceof Integer)
            {
               if((Integer) value > 0) return true;
               return false;
            }
            else if(value instanceof String)
            {
               return value.toString().equalsIgnoreCase("verdadeiro");
            }
            else if(value instanceof Character)
            {
               if(((Character)value).charValue() == 'V' || ((Character)value).charValue() == 'v') return true;
               return false;
            } 
            return false;
      }
      // Reached after a failed caractere conversion or an unknown type.
      return null;
   }
   
   /**
      The 'node' passed as a parameter to this method is an common node, so n.value contains data
      that differentiates this instruction from other instructions with same ID
   **/
   public Object builtin_f(OpenAlgNode n, OpenAlgFunction f)
   {
      // The argument is evaluated before the switch for every builtin kind.
      Object p;
      Object returnValue = null;
      p = expressao((OpenAlgNode) n.jjtGetChild(0), f); //get the parameters of built-in function
      // The builtin kind is the node id, while the specific trig or log operation is in n.value.
      switch(n.id)
      {
         case JJTF_RAND: //random
            // Math.random is below 1, so the result is an inteiro from 0 to 32766.
            returnValue = (int) (Math.random() * 32767);
            break;
         case JJTF_RAIZQ: //sqrt
            // Parsing the text accepts inteiro and real alike, so raizq of 9 gives 3.0.
            returnValue = Math.sqrt(Double.parseDouble(p.toString()));
            break;
         case JJTF_ABS: //absolute value
            // The result keeps the argument's type: an inteiro stays inteiro.
            if(p instanceof Double) returnValue = Math.abs((Double) p);
            else returnValue = Math.abs((Integer)p);
            break;
         case JJTF_TAM: //length of a string
            // Counts characters of the value's text, so a number counts its digits: 123 gives 3.
            returnValue = p.toString().length();
            break;
         case JJTF_TRIG:
            // f_trig and f_log take the node and evaluate its child themselves.
            returnValue = f_trig(n, f);
            break;
         case JJTF_LOG:
            returnValue = f_log(n, f);
            break;
      }
      // An unlisted builtin id gives null.
      return returnValue;
   }
   
   /**
    * Angles are in radians, as for Math; emrad and emgrau convert, so emrad of 180 gives pi.
    */
   public Object f_trig(OpenAlgNode node, OpenAlgFunction f)
   {
      Object result;
      Object p;
      
      p = expressao((OpenAlgNode) node.jjtGetChild(0), f);
      // node.value holds the trig operation code.
      int op = (Integer) node.value;
      switch (op)
      {
         case SEN:
            result = Math.sin(Double.parseDouble(p.toString()));
            break;
         case COS:
            result = Math.cos(Double.parseDouble(p.toString()));
            break;
         case TAN:
            result = Math.tan(Double.parseDouble(p.toString()));
            break;
         case COTAN: // cotangente
            // cotan of 0 divides by tan(0) = 0 and gives Infinity.
            result = 1.0/Math.tan(Double.parseDouble(p.toString()));
            break;
         case ARCCOS: // arco cosseno
            result = Math.acos(Double.parseDouble(p.toString()));
            break;
         case ARCSEN: // arco seno
            result = Math.asin(Double.parseDouble(p.toString()));
            break;
         case ARCTAN: // arco tangente
            result = Math.atan(Double.parseDouble(p.toString()));
            break;
         case EMRAD: // graus para radianos
            result = Math.toRadians(Double.parseDouble(p.toString()));
            break;
         case EMGRAU: // radianos para graus
            result = Math.toDegrees(Double.parseDouble(p.toString()));
            break;
         default:
            return null;
      }
      return result;
   }
   
   public Object f_log(OpenAlgNode node, OpenAlgFunction f)
   {
      Object result;
      Object p;
      
      // log of 100 gives 2.0; per Math, a negative argument gives NaN and 0 gives negative
      // Infinity.
      p = expressao((OpenAlgNode) node.jjtGetChild(0), f);
      int op = (Integer) node.value;
      switch (op)
      {
         case LOG: // log base 10
            result = Math.log10(Double.parseDouble(p.toString()));
            break;
         case LOGN: // log natural
            result = Math.log(Double.parseDouble(p.toString()));
            break;
         default:
            return null;
      }
      return result;
   }
   
   public void cmd_atrib(OpenAlgNode node, OpenAlgFunction f)
   {  
      /*
         Assigns value to a variable, any types or tables.
         Syntax:  variable <- expression
                  table[expression][..][expression] <- expression
      */
      
      OpenAlgVariable v = (OpenAlgVariable) node.jjtGetValue();
      // The declared variable is looked up, local first, so writes land in the variable that reads
      // would see.
      if(f.locals.containsKey(v.nome)) v = f.locals.get(v.nome);
      else v = globals.get(v.nome);
      // c is the child index of the value expression: 0 for a plain variable, 1 for an array
      // element, whose index list is child 0.
      int c=0;
      if(v.vetor)
      {
         int [] indices = new int[v.dim];
         OpenAlgNode inode = (OpenAlgNode)node.jjtGetChild(0);
         for(int i=0; i<indices.length; i++)
         {
            // Each index is the expression value minus the dimension's vde entry; a value of 5
            // with a vde entry of 1 gives 4.
            indices[i] = (Integer)expressao((OpenAlgNode)inode.jjtGetChild(i), f) - v.vde.get(i);
         }
         v = v.getVariable(indices);
         c++;
      }
      // The value is converted to the target's declared type, so the variable keeps its kind.
      switch (v.tipo)
      {
         case const_inteiro:
            // The value's text must parse as an int: 3 works, while a real such as 2.5 throws
            // NumberFormatException.
            v.valor = toInt(expressao((OpenAlgNode) node.jjtGetChild(c), f));
            break;
         case const_real:
            // An inteiro 3 is stored as 3.0.
            v.valor = toDouble(expressao((OpenAlgNode) node.jjtGetChild(c), f).toString());
            break;
         case const_texto:
            v.valor = expressao((OpenAlgNode) node.jjtGetChild(c), f).toString();
            break;
         case const_caractere: // first character of the value
            // Keeps only the first character, so "abc" stores 'a'.
            v.valor = expressao((OpenAlgNode) node.jjtGetChild(c), f).toString().charAt(0);
            break;
         case const_logico:
            // Boolean.parseBoolean on the text is true only for "true" in any case, which is what
            // a logico true prints as.
            v.valor = toBoolean(expressao((OpenAlgNode) node.jjtGetChild(c), f));
            break;
      }
   }
   
   /**
    * Takes the locals map rather than the function because only name lookup is needed.
    */
   public void cmd_leia(OpenAlgNode node, LinkedHashMap<String, OpenAlgVariable> locals)
   {
      OpenAlgVariable v = (OpenAlgVariable) node.jjtGetValue();
      if(locals.containsKey(v.nome)) v = locals.get(v.nome); // body of function has a local variable named as a global -> must hide global variable within this context (function)
      else v = globals.get(v.nome);
      // In debug mode a prefix marks that input is awaited.
      if(OpenAlgDebug.active) System.out.print("leia:");
      Scanner sc = entrada;
      try
      {
         switch(v.tipo)
         {
            case const_inteiro:
               // A token that is not an inteiro throws InputMismatchException, handled below.
               v.valor = sc.nextInt();
               break;
            case const_real:
               v.valor = sc.nextDouble();
               break;
            case const_texto:
               v.valor = sc.nextLine();
            break;
            case const_caractere:
               v.valor = sc.nextLine().charAt(0);
            break;
            case const_logico:
               // Only "verdade" in any case gives true; any other line gives false.
               v.valor = sc.nextLine().equalsIgnoreCase("verdade");
            break;
         }
         // A number leaves its line end, which a following texto, caractere or logico must not read.
         if((v.tipo == const_inteiro || v.tipo == const_real) && sc.hasNextLine()) sc.nextLine();
      }
      catch(InputMismatchException e)
      {
         // A failed nextInt or nextDouble leaves the bad token unread, so nextLine here returns
         // what the user typed; the process then ends with status -1.
         System.out.println("erro: esperado receber um " + OpenAlgConstants.tokenImage[v.tipo] + " mas foi digitado \"" + sc.nextLine() + "\"");
         System.exit(-1);
      }
   }
   
   public int cmd_se(OpenAlgNode node, OpenAlgFunction f)
   {
      OpenAlgNode expr, entao, senao = null;
      // Children are the condition, the then block and an optional else block as third child.
      expr = (OpenAlgNode) node.jjtGetChild(0);
      entao = (OpenAlgNode) node.jjtGetChild(1);
      if(node.jjtGetNumChildren() == 3)
      {
         senao = (OpenAlgNode) node.jjtGetChild(2);
      }
      // -1 is returned when the condition is false and there is no else.
      int ret = -1;
      // The condition must evaluate to a Boolean; the cast fails otherwise.
      if((Boolean)expressao(expr, f))
      {
         // The last mIn argument tells the debugger which branch runs: false for entao, true for
         // senao.
         OpenAlgDebug.mIn(f, globals, node, false);
         ret = inicio(entao, f);
      }
      else if(senao != null)
      {
         OpenAlgDebug.mIn(f, globals, node, true);
         ret = inicio(senao, f);
      }
      else return ret;
      OpenAlgDebug.mOut();
      // The block's signal is passed on so inicio can stop on retorne or interrompa.
      return ret;
   }
   
   public int cmd_para(OpenAlgNode node, OpenAlgFunction f)
   {
      double inicio = toDouble(expressao((OpenAlgNode) node.jjtGetChild(0), f));
      double fim = toDouble(expressao((OpenAlgNode) node.jjtGetChild(1), f));
      double passo = 1.0d; //default step when there is no expression defining it
      // Four children means a passo expression is present; the body is then child 3 instead of
      // child 2.
      if(node.jjtGetNumChildren() == 4)
      {
         passo = toDouble(expressao((OpenAlgNode) node.jjtGetChild(2), f));
      }
      // A zero step could never reach the bound, so the run stops.
      if(passo == 0)
      {
         System.err.println("erro: passo zero no para da linha " + node.linha);
         System.exit(-1);
      }
      // Bounds are swapped so the loop counts the step's way: para 10 ate 1 runs i = 1, 2, ..., 10,
      // and para 1 ate 10 passo -1 runs i = 10, 9, ..., 1.
      if(inicio>fim == passo>0)
      {
         double temp = inicio;
         inicio = fim;
         fim = temp;
      }

      OpenAlgVariable v = (OpenAlgVariable) node.jjtGetValue();
      // The loop variable follows the usual local-first lookup, so the loop writes a global when
      // no local has that name.
      if(f.locals.containsKey(v.nome)) v = f.locals.get(v.nome);
      else v = globals.get(v.nome);
      int ret = -1;
      // The test direction follows the sign of passo; para 1 ate 2 passo 0.5 gives i = 1, 1.5, 2.
      for(double i=inicio; passo>0 ? i<=fim : i>=fim; i+=passo)
      {
         // An inteiro loop variable gets the truncated counter, so the example above stores 1, 1,
         // 2.
         if(v.tipo == const_inteiro) v.valor = (int) i;
         else v.valor = i;
         if(node.jjtGetNumChildren() == 4)
            ret = inicio((OpenAlgNode) node.jjtGetChild(3), f);
         else
            ret = inicio((OpenAlgNode) node.jjtGetChild(2), f);
         if(ret == JJTCMD_RETORNE) return ret; // retorne: propagate to the caller
         if(ret == JJTCMD_INTERROMPA) break; // interrompa
      }
      // An interrompa from the body is consumed here, so the enclosing block keeps running. Only a
      // retorne leaves the loop upward.
      return -1;
   }
   
   public int cmd_enquanto(OpenAlgNode node, OpenAlgFunction f)
   {
      OpenAlgNode expr, faca;
      // Children are the condition, then the body.
      expr = (OpenAlgNode) node.jjtGetChild(0);
      faca = (OpenAlgNode) node.jjtGetChild(1);
      int ret = -1;
      // The condition is checked before each pass, so the body may never run. An interrompa stops
      // the loop and is consumed here.
      while((Boolean)expressao(expr, f))
      {
         ret = inicio(faca, f);
         if(ret == JJTCMD_RETORNE) return ret; // retorne: propagate to the caller
         if(ret == JJTCMD_INTERROMPA) break; // interrompa
      }
      return -1;
   }
   
   public int cmd_repita(OpenAlgNode node, OpenAlgFunction f)
   {
      OpenAlgNode expr, faca;
      faca = (OpenAlgNode) node.jjtGetChild(0); // the order is this because this "control structure" ends with a conditional, but it always enters the loop one time
      expr = (OpenAlgNode) node.jjtGetChild(1);
      int ret = -1;
      // The loop goes on while the condition is true, tested after each pass.
      do
      {
         ret = inicio(faca, f);
         if(ret == JJTCMD_RETORNE) return ret; // retorne: propagate to the caller
         if(ret == JJTCMD_INTERROMPA) break; // interrompa
      }
      while((Boolean)expressao(expr, f));
      return -1;
   }
   
   /**
      Calls the function on a copy of its declaration and returns the value
      left in the copy's return slot
   **/
   public Object chama_metodo(OpenAlgNode node, OpenAlgFunction f)
   {
      // A caller with an empty name is treated as top level, and its arguments are evaluated
      // against a new OpenAlgFunction instead of the caller.
      boolean fromFunction = true;
      if(f.nome.equals(""))
      {
         f = (OpenAlgFunction) node.value;
         fromFunction = false;
      }
      // The body runs on a clone of the declared function; parameters and the return value are
      // written into the clone.
      OpenAlgFunction ff = ((OpenAlgFunction) node.value).clone();
      OpenAlgDebug.instr(ff, globals, ff.decl, false);
      //arguments are passed by value into the copy's parameters
      Iterator<OpenAlgVariable> it = ff.params.values().iterator();
      for(int i=0; i<node.jjtGetNumChildren(); i++)
      {
         OpenAlgVariable v = it.next();
         if(fromFunction)
            v.valor = expressao((OpenAlgNode)node.jjtGetChild(i), f);
         else v.valor = expressao((OpenAlgNode)node.jjtGetChild(i), new OpenAlgFunction());
         // An inteiro 3 passed to a real parameter becomes 3.0.
         if(v.tipo == const_real) v.valor = toDouble(v.valor); // an inteiro argument of a real parameter
      }
      // The block's signal is ignored; the result is whatever retorne left in ff.ret.
      inicio(ff.node, ff);
      return ff.ret;
   }
   
   /**
      Executes the statements of a block; returns JJTCMD_RETORNE after a retorne,
      JJTCMD_INTERROMPA after an interrompa, -1 otherwise
   **/
   public int inicio(OpenAlgNode inicio, OpenAlgFunction f)
   {
      // run passes null, so a top-level block gets a new OpenAlgFunction as its scope.
      if(f == null) f = new OpenAlgFunction();
      int n = inicio.jjtGetNumChildren();
      OpenAlgNode child;
      for(int i=0; i<n; i++)
      {
         child = (OpenAlgNode) inicio.jjtGetChild(i);
         switch (child.id)
         {
            case JJTCMD_ESCREVA:
            case JJTCMD_ESCREVAL:
               // With no argument the empty string is printed, so escreval alone prints just a
               // line break.
               Object o = "";
               if(child.jjtGetNumChildren()>0)
                  o = expressao((OpenAlgNode) child.jjtGetChild(0), f);
               // The trace comes after evaluation, so any calls in the expression are traced
               // first.
               OpenAlgDebug.instr(f, globals, child, false);
               // In debug mode output is prefixed with the command name and always ends the line.
               if(!OpenAlgDebug.active)
               {
                  if(child.id == JJTCMD_ESCREVA) System.out.print(o);
                  else if(child.id == JJTCMD_ESCREVAL) System.out.println(o);
               }
               else
               {    
                  if(child.id == JJTCMD_ESCREVA)
                     System.out.println("escreva:"+o);
                  else if(child.id == JJTCMD_ESCREVAL)
                     System.out.println("escreval:"+o);
               }
            break;
            case JJTCMD_LEIA:
               OpenAlgDebug.instr(f, globals, child, false);
               cmd_leia(child, f.locals);
            break;
            case JJTCMD_ATRIB: // atribuicao
               // The trace follows the assignment, so the debugger sees the new value; leia is
               // traced before reading.
               cmd_atrib(child, f);
               OpenAlgDebug.instr(f, globals, child, false);
            break;
            case JJTCMD_SE:
               // retorne and interrompa leave the block; the loop that ran it takes the interrompa.
               int sinal = cmd_se(child, f);
               if (sinal == JJTCMD_RETORNE || sinal == JJTCMD_INTERROMPA) return sinal;
            break;
            case JJTCMD_PARA:
               OpenAlgDebug.mIn(f, globals, child, false);
               int ret = cmd_para(child, f);
               OpenAlgDebug.mOut();
               // Loops consume interrompa, so only retorne goes on up.
               if (ret == JJTCMD_RETORNE)
                  return JJTCMD_RETORNE; // accepting to return value signal
            break;
            case JJTCMD_ENQUANTO:
               OpenAlgDebug.mIn(f, globals, child, false);
               ret = cmd_enquanto(child, f);
               OpenAlgDebug.mOut();
               if (ret == JJTCMD_RETORNE)
                  return JJTCMD_RETORNE; // accepting to return value signal
            break;
            case JJTCMD_REPITA:
               OpenAlgDebug.mIn(f, globals, child, false);
               ret = cmd_repita(child, f);
               OpenAlgDebug.mOut();
               if (ret == JJTCMD_RETORNE)
                  return JJTCMD_RETORNE; // accepting to return value signal
            break;
            case JJTCMD_RETORNE:
               OpenAlgDebug.instr(f, globals, child, false);
               // A retorne without an expression leaves f.ret unchanged.
               if(child.jjtGetNumChildren()>0)
               {
                  OpenAlgNode retExpr = (OpenAlgNode) child.jjtGetChild(0);
                  f.ret = expressao(retExpr, f);
                  // A real function returning an inteiro 3 yields 3.0.
                  if(f.tipoRetorno == const_real) f.ret = toDouble(f.ret);
               }
               return JJTCMD_RETORNE;
            case JJTCHAMA_METODO: // chamada de funcao
               OpenAlgDebug.mIn(f, globals, child, false);
               // A call used as a statement discards its return value.
               chama_metodo(child, f);
               OpenAlgDebug.mOut();
            break;
            case JJTCMD_INTERROMPA:
               OpenAlgDebug.instr(f, globals, child, false);
               // interrompa ends the block, returning JJTCMD_INTERROMPA up to the innermost loop.
               return JJTCMD_INTERROMPA;
            case JJTBUILTIN_F: // builtin call as a statement: only traced, not evaluated
               OpenAlgDebug.instr(f, globals, child, false);
            break;
         }
      }
      // -1 means the block ran to its end without retorne or interrompa.
      return -1;
   }
   
   /**
    * Children other than sec_inicio are not executed here.
    */
   public void run(OpenAlgNode node)
   {
      int n = node.jjtGetNumChildren();
      OpenAlgNode child;
      for(int i=0; i<n; i++)
      {
         child = (OpenAlgNode) node.jjtGetChild(i);
         // Only sec_inicio children run, each with a null f and therefore its own fresh context.
         if(child.id == JJTSEC_INICIO)
            inicio(child, null);
      }
   }
   
   public double toDouble(Object v)
   {
      // Works for any value whose text parses as a double: 3, 2.5 and "2.5" all do; a logico does
      // not.
      return Double.parseDouble(v.toString());
   }
   public int toInt(Object v)
   {
      // "3" parses, while "3.0" throws NumberFormatException.
      return Integer.parseInt(v.toString());
   }
   public boolean toBoolean(Object v)
   {
      // Only the text "true" in any case gives true; anything else gives false.
      return Boolean.parseBoolean(v.toString());
   }
}
