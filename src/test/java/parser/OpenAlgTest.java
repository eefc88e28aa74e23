/*
 * These end-to-end tests check an interpreter for a Portuguese pseudocode language. Each program
 * runs in its own JVM with given standard input, and the test compares the captured output and
 * exit status with literal expected text. roda writes the program to a temporary file, launches
 * parser.OpenAlg on it, feeds the input, waits, and collects stdout, stderr and the exit code.
 * saida wraps it for programs that must succeed, and erros for programs that must be rejected. The
 * cases cover execution semantics and the exact file:line:column diagnostics, ending with the
 * step-by-step debugger driven through standard input.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Roda cada programa pela partida real, java parser.OpenAlg, num processo a parte e com a entrada dada */
public class OpenAlgTest
{
   /**
    * Result of one run. saida and erros hold the full text the child wrote to stdout and stderr,
    * and status holds its exit code.
    */
   static class Execucao
   {
      String saida, erros;
      int status;
   }

   /**
    * Each call gets a fresh temporary directory, so runs never share source or output files. The
    * classpath is the relative path target/classes, so the tests only work when started from the
    * project root after compilation.
    */
   static Execucao roda(String programa, String entrada, String... opcoes) throws Exception
   {
      Path dir = Files.createTempDirectory("openalg");
      Path arq = Files.writeString(dir.resolve("prog.alg"), programa);
      // Output goes to files rather than pipes, so a chatty child cannot fill a pipe buffer and
      // stall while the test is still blocked in waitFor.
      File out = dir.resolve("out").toFile(), err = dir.resolve("err").toFile();
      // Using java.home launches the same Java runtime that runs the tests, whatever java is on
      // the PATH.
      List<String> cmd = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Dfile.encoding=UTF-8", "-cp", "target/classes", "parser.OpenAlg"));
      // Options go before the source path, so roda(p, in, "-d") builds a command ending in
      // parser.OpenAlg -d <dir>/prog.alg.
      cmd.addAll(List.of(opcoes));
      cmd.add(arq.toString());
      Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
      // Closing stdin right after writing lets the program see end of input. Without the close, a
      // leia with no data left would block until the timeout.
      try(OutputStream in = p.getOutputStream())
      {
         in.write(entrada.getBytes(StandardCharsets.UTF_8));
      }
      Execucao e = new Execucao();
      // Any run longer than 30 seconds is killed. fail then throws AssertionError, so status and
      // output are never read for a hung program.
      if(!p.waitFor(30, TimeUnit.SECONDS))
      {
         p.destroyForcibly();
         fail("o programa não terminou");
      }
      // exitValue is safe to read here because waitFor returned true, meaning the process has
      // ended.
      e.status = p.exitValue();
      e.saida = Files.readString(out.toPath());
      // Only stderr has the temporary path replaced with prog.alg, which makes the diagnostics
      // below independent of the directory name. Stdout is returned as written.
      e.erros = Files.readString(err.toPath()).replace(arq.toString(), "prog.alg");
      return e;
   }

   /** Saida de um programa que deve rodar sem erro */
   static String saida(String programa, String entrada) throws Exception
   {
      // A successful run must leave stderr empty and exit with 0. Only then is stdout handed to
      // the caller for comparison.
      Execucao e = roda(programa, entrada);
      assertEquals("", e.erros);
      assertEquals(0, e.status);
      return e.saida;
   }

   /** Erros de um programa que nao deve rodar */
   static String erros(String programa) throws Exception
   {
      // Rejected programs get empty input and must print nothing to stdout, which shows that
      // checking happens before any statement runs. They must also exit with a non-zero code.
      Execucao e = roda(programa, "");
      assertEquals("", e.saida);
      assertNotEquals(0, e.status);
      return e.erros;
   }

   @Test
   public void esqueleto() throws Exception
   {
      // The expected text shows the default values of undeclared-initialised variables: inteiro
      // prints 0 and real prints 0.0. Texto and caractere are empty, so s + c + "|" prints just |,
      // and logico prints false. 1 + 2 * 3 gives 7, so * binds tighter than +. Comments and blank
      // lines produce no output.
      assertEquals("ola 0\n\n0.0\n|\nfalse\n7\n", saida("""

            /* cabecalho */
            algoritmo "ola"
            var
               i : inteiro
               r : real

               s : texto
               c : caractere
               ok : logico
            inicio
               /* um comentario
                  de duas linhas */
               escreva("ola ")
               escreval(i) /* fim de linha */

               escreval()
               escreval(r)
               escreval(s + c + "|")
               escreval(ok)
               escreval(1 + 2 * 3)
            fimalgoritmo""", ""));
   }

   @Test
   public void leiaDeCadaTipoPorUmPipe() throws Exception
   {
      // One input line feeds each leia in declaration order.
      String programa = """
            algoritmo "leia"
            var
               i : inteiro
               r : real
               s : texto
               c : caractere
               ok : logico
            inicio
               leia(i)
               leia(r)
               leia(s)
               leia(c)
               leia(ok)
               escreval(i + 1)
               escreval(r)
               escreval(s)
               escreval(c)
               escreval(ok)
            fimalgoritmo
            """;
      // Input 3 becomes 4 after i + 1, and the logico read of "verdade" is printed as true.
      assertEquals("4\n2.5\numa frase\nz\ntrue\n", saida(programa, "3\n2.5\numa frase\nz\nverdade\n"));
      // A word where an inteiro is expected ends the run with a non-zero status. The message
      // appears on stdout, not stderr, which is why e.saida is compared here.
      Execucao e = roda(programa, "tres\n");
      assertEquals("erro: esperado receber um <const_inteiro> mas foi digitado \"tres\"\n", e.saida);
      assertNotEquals(0, e.status);
   }

   @Test
   public void atribuicaoConverte() throws Exception
   {
      // r <- 3 widens to real and prints 3.0. i <- 7 / 2 stores 3. A caractere assigned to texto
      // concatenates with itself as kk, and a comparison stores into logico.
      assertEquals("3.0\n3\nkk\ntrue\n", saida("""
            algoritmo "atrib"
            var
               i : inteiro
               r : real
               s : texto
               c : caractere
               ok : logico
            inicio
               r <- 3
               i <- 7 / 2
               c <- 'k'
               s <- c
               ok <- 2 > 1
               escreval(r)
               escreval(i)
               escreval(s + c)
               escreval(ok)
            fimalgoritmo
            """, ""));
   }

   @Test
   public void expressoesEPrecedencia() throws Exception
   {
      // Trace: 2+3*4=14. 2*3^2=18.0, so ^ yields real. -2^2=-4.0, so ^ binds tighter than unary
      // minus. (2+3)*4%3 = 20%3 = 2. "n: "+1+2.5 concatenates left to right, giving n: 12.5. ou is
      // weaker than e, so the first logical line is true. nao binds tighter than e, giving false,
      // but nao 1 > 2 negates the whole comparison, giving true.
      assertEquals("14\n18.0\n-4.0\n3.5\n2\n-6\nn: 12.5\ntrue\nfalse\ntrue\ntrue\ntrue\nss\n", saida("""
            algoritmo "expr"
            var
               i : inteiro
               c : caractere
            inicio
               i <- 2
               c <- 's'
               escreval(2 + 3 * 4)
               escreval(2 * 3 ^ 2)
               escreval(-2 ^ 2)
               escreval(7 / 2.0)
               escreval((2 + 3) * 4 % 3)
               escreval(3 * -i)
               escreval("n: " + 1 + 2.5)
               escreval(verdade ou verdade e falso)
               escreval(nao verdade e falso)
               escreval(nao 1 > 2)
               escreval(1 = 1.0 e 2 <> 3 e 3 >= 3 e 1 <= 1 e 1 < 2 e 2 > 1)
               escreval(c = 's' e c <> 'n')
               escreval(c + c)
            fimalgoritmo
            """, ""));
   }

   @Test
   public void controleDeFluxo() throws Exception
   {
      // Trace: n starts at 0, giving a and d. Then 7,4,1 counting down, 1,4,7 and 1,2,3, and the
      // while loop stops at 3. The repita body runs from 3 to 2; with 2 > 1 it runs again to 1 and
      // stops, printing 1. i keeps its last value 3 after the loop. interrompa leaves the endless
      // loop at 6.
      assertEquals("ad7411471233136\n", saida("""
            algoritmo "controle"
            var
               i, n : inteiro
            inicio
               se n = 0 entao
                  escreva("a")
               senao
                  escreva("b")
               fimse
               se n <> 0 entao
                  escreva("c")
               senao
                  escreva("d")
               fimse
               para i de 7 ate 1 passo -3 faca
                  escreva(i)
               fimpara
               para i de 1 ate 7 passo 3 faca
                  escreva(i)
               fimpara
               para i de 1 ate 3 faca
                  escreva(i)
               fimpara
               enquanto n < 3 faca
                  n <- n + 1
               fimenquanto
               escreva(n)
               repita
                  n <- n - 1
               ate n > 1
               escreva(n)
               escreva(i)
               enquanto verdade faca
                  n <- n + 1
                  se n > 5 entao
                     interrompa
                  fimse
               fimenquanto
               escreval(n)
            fimalgoritmo
            """, ""));
      Execucao e = roda("""
            algoritmo "passo zero"
            var
               i, p : inteiro
            inicio
               para i de 1 ate 3 passo p faca
               fimpara
            fimalgoritmo
            """, "");
      assertEquals("erro: passo zero no para da linha 5\n", e.erros);
      assertNotEquals(0, e.status);
   }

   @Test
   public void vetoresComPrimeiroIndiceProprio() throws Exception
   {
      // v[1]+v[5] = 1+25 = 26. m[0][3] receives v[2] = 4 and prints as the real 4.0, and m[1][1] =
      // 4.5. Unassigned texto elements are empty. Both dimensions of m use their own declared
      // first index.
      assertEquals("26\n4.0\n4.5\n|\n", saida("""
            algoritmo "vetor"
            var
               i : inteiro
               v : vetor[1..5] de inteiro
               m : vetor[0..1][1..3] de real
               t : vetor[1..2] de texto
            inicio
               para i de 1 ate 5 faca
                  v[i] <- i * i
               fimpara
               m[0][3] <- v[2]
               m[1][1] <- m[0][3] + 0.5
               escreval(v[1] + v[5])
               escreval(m[0][3])
               escreval(m[1][1])
               escreval(t[2] + "|")
            fimalgoritmo
            """, ""));
   }

   @Test
   public void indiceForaDoVetorEmQualquerDimensao() throws Exception
   {
      // The bad index comes from a variable, so only the run catches it. The message starts with a
      // newline and shows the evaluated indices, m[5][1], rather than the source text m[i][1].
      Execucao e = roda("""
            algoritmo "limites"
            var
               i : inteiro
               m : vetor[1..2][1..2] de inteiro
            inicio
               i <- 5
               escreval(m[i][1])
            fimalgoritmo
            """, "");
      assertEquals("\nerro: m[5][1]: excedeu os limites do vetor.\n", e.erros);
      assertNotEquals(0, e.status);
   }

   @Test
   public void funcoesEProcedimentos() throws Exception
   {
      // fat(5) recurses down to k <= 1, giving 120. media(3,4,1) = (3+4)/2*1 = 3.5, and adding 1
      // gives 4.5. linha uses its own local n as the loop counter, so the global n still prints 9.
      // Semicolons separate parameter groups, while commas share one type.
      assertEquals("120\n4.5\n---\n9\n", saida("""
            algoritmo "metodos"
            var
               n : inteiro
            funcao fat(k : inteiro) : inteiro
            inicio
               se k <= 1 entao
                  retorne 1
               fimse
               retorne k * fat(k - 1)
            fimfuncao
            funcao media(a, b : real; peso : inteiro) : real
            var
               t : real
            inicio
               t <- (a + b) / 2
               retorne t * peso
            fimfuncao
            procedimento linha(s : texto; k : inteiro)
            var
               n : inteiro
            inicio
               para n de 1 ate k faca
                  escreva(s)
               fimpara
               escreval()
            fimprocedimento
            inicio
               n <- 9
               escreval(fat(5))
               escreval(media(3, 4, 1) + 1)
               linha("-", 3)
               escreval(n)
            fimalgoritmo
            """, ""));
   }

   @Test
   public void funcoesEmbutidas() throws Exception
   {
      // tam counts characters and abs keeps the operand type (2 versus 2.5). log(100) = 2.0, so
      // log is base 10, and logn(1) = 0.0. emrad(180) is pi, and emgrau(emrad(90)) converts back
      // to 90.0. rand is only checked to stay below its bound.
      assertEquals("4\ntrue\n4.0\n2\n2.5\n0.0\n1.0\n0.0\n0.6420926159343306\n0.0\n0.5235987755982989\n"
            + "0.7853981633974483\n3.141592653589793\n90.0\n2.0\n0.0\n", saida("""
            algoritmo "embutidas"
            inicio
               escreval(tam("abcd"))
               escreval(rand(1) < 32767)
               escreval(raizq(16))
               escreval(abs(-2))
               escreval(abs(-2.5))
               escreval(sen(0))
               escreval(cos(0))
               escreval(tan(0))
               escreval(cotan(1))
               escreval(arccos(1))
               escreval(arcsen(0.5))
               escreval(arctan(1))
               escreval(emrad(180))
               escreval(emgrau(emrad(90)))
               escreval(log(100))
               escreval(logn(1))
            fimalgoritmo
            """, ""));
   }

   @Test
   public void conversoes() throws Exception
   {
      // inteiro(3.9) truncates to 3, so adding 1 gives 4. real(2) prints 2.0. texto(12)
      // concatenates as 12!, and caractere(65) yields A.
      assertEquals("4\n2.0\n12!\nA\ntrue\n", saida("""
            algoritmo "cast"
            inicio
               escreval(inteiro(3.9) + 1)
               escreval(real(2))
               escreval(texto(12) + "!")
               escreval(caractere(65))
               escreval(logico(1))
            fimalgoritmo
            """, ""));
   }

   @Test
   public void erroSemanticoImpedeAExecucao() throws Exception
   {
      // Columns are 1-based: x sits after three spaces of indentation, so it is column 4. The
      // earlier escreval never runs, because erros requires empty stdout.
      assertEquals("prog.alg:4:4: erro: variável x não foi declarada\n", erros("""
            algoritmo "e"
            inicio
               escreval("antes")
               x <- 1
            fimalgoritmo
            """));
   }

   @Test
   public void declaracoesENomes() throws Exception
   {
      // Every error is reported, not only the first. A local may reuse the global name i without
      // error, while a repeated local b or parameter a is rejected. A duplicate function is
      // reported at its second definition. Names used by leia and by the para control variable are
      // checked too.
      assertEquals("""
            prog.alg:3:7: erro: variável i já foi declarada
            prog.alg:4:23: erro: variável a já foi declarada
            prog.alg:7:4: erro: variável b já foi declarada
            prog.alg:11:8: erro: método g com mesmo nome já foi definido no arquivo prog.alg
            prog.alg:16:4: erro: variável x não foi declarada
            prog.alg:16:9: erro: variável y não foi declarada
            prog.alg:17:9: erro: variável z não foi declarada
            prog.alg:18:9: erro: variável w não foi declarada
            prog.alg:20:4: erro: método q não foi declarado
            """, erros("""
            algoritmo "e"
            var
               i, i : inteiro
            funcao g(a : inteiro; a : real) : inteiro
            var
               b, i : inteiro
               b : texto
            inicio
               retorne a + i
            fimfuncao
            funcao g() : inteiro
            inicio
               retorne 2
            fimfuncao
            inicio
               x <- y
               leia(z)
               para w de 1 ate 2 faca
               fimpara
               q(1)
            fimalgoritmo
            """));
   }

   @Test
   public void chamadasERetornos() throws Exception
   {
      // f declares inteiro but has no retorne, which is reported at its header. A procedure used
      // as a value, or returning a value, is rejected. Argument count and types are checked at the
      // call: an extra argument is reported at the callee's name, and mismatches at each
      // argument's column. p() as a plain statement is accepted.
      assertEquals("""
            prog.alg:4:8: erro: método f não retorna valor
            prog.alg:10:4: erro: retorne não pode retornar um valor
            prog.alg:13:9: erro: método p não retorna valor
            prog.alg:14:9: erro: a chamada ao procedimento ou função f tem menos parâmetros do que a função exige
            prog.alg:15:9: erro: parâmetro não esperado pelo método f
            prog.alg:16:11: erro: tipos incompatíveis: <const_real> não pode ser convertido para <const_inteiro>
            prog.alg:16:16: erro: tipos incompatíveis: <const_texto> não pode ser convertido para <const_real>
            prog.alg:18:4: erro: retorne não pode retornar um valor
            """, erros("""
            algoritmo "e"
            var
               i : inteiro
            funcao f(a : inteiro; b : real) : inteiro
            inicio
               escreval(a)
            fimfuncao
            procedimento p()
            inicio
               retorne 1
            fimprocedimento
            inicio
               i <- p()
               i <- f(1)
               i <- f(1, 2, 3)
               i <- f(1.5, "b")
               p()
               retorne 2
            fimalgoritmo
            """));
   }

   @Test
   public void tiposIncompativeis() throws Exception
   {
      assertEquals("""
            prog.alg:9:12: erro: tipos incompatíveis: <const_real> não pode ser convertido para <const_inteiro>
            prog.alg:12:9: erro: tipos incompatíveis: <const_texto> não pode ser convertido para <const_inteiro>
            prog.alg:13:9: erro: tipos incompatíveis: <const_real> não pode ser convertido para <const_inteiro>
            prog.alg:16:9: erro: tipos incompatíveis: <const_texto> não pode ser convertido para <const_caractere>
            prog.alg:17:7: erro: tipos incompatíveis: <const_inteiro> não pode ser convertido para <const_logico>
            prog.alg:19:13: erro: tipos incompatíveis: <const_texto> não pode ser convertido para <const_logico>
            prog.alg:22:8: erro: tipos incompatíveis: <const_real> não pode ser convertido para <const_logico>
            """, erros("""
            algoritmo "e"
            var
               i : inteiro
               r : real
               s : texto
               c : caractere
            funcao f() : inteiro
            inicio
               retorne 2.5
            fimfuncao
            inicio
               i <- "t"
               i <- r
               r <- i
               s <- c
               c <- s
               se i entao
               fimse
               enquanto s faca
               fimenquanto
               repita
               ate r
            fimalgoritmo
            """));
   }

   @Test
   public void indicesDeVetor() throws Exception
   {
      // Rejected forms here are a reversed range 5..1, indexing a scalar, a real index, indexing
      // only one of two dimensions, and using a whole vector as a value.
      assertEquals("""
            prog.alg:7:14: erro: intervalo inicial é maior que o final
            prog.alg:9:4: erro: variável i não é um vetor
            prog.alg:10:6: erro: indice deve ser um número inteiro
            prog.alg:11:9: erro: esperado 2 indice(s), mas foi informado 1 indice(s)
            prog.alg:12:9: erro: esperado 1 indice(s), mas foi informado 0 indice(s)
            """, erros("""
            algoritmo "e"
            var
               i : inteiro
               r : real
               v : vetor[1..3] de inteiro
               m : vetor[1..2][1..2] de inteiro
               z : vetor[5..1] de real
            inicio
               i[1] <- 2
               v[r] <- 1
               i <- m[1]
               i <- v
            fimalgoritmo
            """));
   }

   @Test
   public void operandosSemRegraNoOperador() throws Exception
   {
      assertEquals("""
            prog.alg:8:11: erro: operando de tipo incorreto utilizado com operador aritmético "-"
            prog.alg:9:13: erro: operando de tipo incorreto utilizado com operador aritmético "%"
            prog.alg:10:12: erro: operando de tipo incorreto utilizado com operador relacional ">"
            prog.alg:11:12: erro: operando de tipo incorreto utilizado com operador lógico "e"
            prog.alg:12:10: erro: operando de tipo incorreto utilizado com operador lógico "nao"
            prog.alg:13:9: erro: operando de tipo incorreto utilizado com operador aritmético "-"
            """, erros("""
            algoritmo "e"
            var
               r : real
               s : texto
               c : caractere
               ok : logico
            inicio
               s <- s - "a"
               r <- 2.5 % 2
               ok <- s > "b"
               ok <- 1 e ok
               ok <- nao 3
               r <- -s
               s <- s + 1 + c + ok
               ok <- c = s
            fimalgoritmo
            """));
   }

   @Test
   public void errosDeSintaxeELexicos() throws Exception
   {
      String[][] casos = {
         { "s <- @", "prog.alg:5:9: erro: símbolo inválido @\n" },
         { "s <- \"aberto", "prog.alg:5:9: erro: texto sem aspas de fechamento \"aberto\n" },
         { "s <- 'ab'", "prog.alg:5:9: erro: caractere inválido 'ab'\n" },
         { "se verdade", "prog.alg:5:14: erro: fim de linha inesperado\n" },
         { "s <- s s", "prog.alg:5:11: erro: símbolo inesperado s\n" },
      };
      // All cases share the same four-line header, declaring only the texto variable s.
      for(String[] caso : casos)
         assertEquals(caso[1], erros("algoritmo \"e\"\nvar\n   s : texto\ninicio\n   " + caso[0] + "\nfimalgoritmo\n"));
   }

   @Test
   public void depuradorPassoAPasso() throws Exception
   {
      // The input interleaves debugger commands with the value 3 consumed by leia. si steps, v
      // dumps variables, x is an invalid command and the empty line only reprompts.
      Execucao e = roda("""
            algoritmo "dbg"
            var
               n, i : inteiro
               v : vetor[1..2] de inteiro
            procedimento diga(t : texto)
            inicio
               escreval(t)
            fimprocedimento
            inicio
               se n > 5 entao
                  escreval("nunca")
               fimse
               leia(n)
               se n > 5 entao
                  escreval("grande")
               senao
                  diga("pequeno")
               fimse
               para i de 1 ate 2 faca
                  v[i] <- i
               fimpara
               escreva("fim")
            fimalgoritmo
            """, "si\n3\nsi\nsi\nx\n\nsi\nv\nsi\nsi\nv\nsi\nso\nsi\n", "-d");
      // Each stop prints line:column:source text after a debug> prompt. Program output is prefixed
      // with the command name, as in escreval:. Variable dumps quote each value and list vector
      // elements in brackets.
      assertEquals("""
            13:4:leia(n)
            debug> leia:16:4:senao
            debug> 17:7:diga("pequeno")
            debug> 5:1:procedimento diga(t : texto)
            debug> Comando inválido
            debug> debug> 7:4:escreval(t)
            debug> var:locals:t~'pequeno';
            var:globals:n~'3';i~'0';v~['0';'0']
            debug> escreval:pequeno
            19:4:para i de 1 ate 2 faca
            debug> 20:7:v[i] <- i
            debug> var:locals:
            var:globals:n~'3';i~'1';v~['1';'0']
            debug> 20:7:v[i] <- i
            debug> 22:4:escreva("fim")
            debug> escreva:fim
            """, e.saida);
      // Debug mode must keep stderr empty; everything the debugger shows goes to stdout.
      assertEquals("", e.erros);
   }
}
