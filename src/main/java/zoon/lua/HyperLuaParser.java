package zoon.lua;

import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;

import xtc.parser.Column;
import xtc.parser.ParseError;
import xtc.parser.ParserBase;
import xtc.parser.Result;
import xtc.parser.SemanticValue;
import xtc.tree.Formatting;
import xtc.tree.GNode;
import xtc.tree.Node;
import xtc.tree.Token;
import xtc.util.Pair;

/**
 * Parses the Lua dialect into xtc GNode trees with Formatting wrappers that keep keyword and
 * punctuation tokens beside the nodes they belong to. Rules are tried in order and the first match
 * wins; many rules cache their result for each input position.
 */
public final class HyperLuaParser extends ParserBase {
    
    /** Set of Lua keywords. */
    public static final Set<String> LUA_KEYWORDS = new HashSet<String>();
    
    static {
        // The 21 standard Lua reserved words.
        add(LUA_KEYWORDS, new String[]{"and", "break", "do", "else", "elseif",
            "end", "false", "for", "function", "if", "in", "local", "nil", "not", "or",
            "repeat", "return", "then", "true", "until", "while"});
        // Extra reserved words of this dialect, added to the same set so they are kept apart
        // exactly like the standard ones.
        add(LUA_KEYWORDS, new String[]{"fn", "case", "of", 
        "fun"});
    }
    
    /* Result field holder for column chunk 1. */
    static final class Chunk1 {
        Result fblock;
        Result fblock$$Star1;
        Result fLastStatement;
        Result fstatement;
        Result fAssign;
        Result fId;
        Result fVariable;
        Result fVariable$$Star1;
        Result fVariable$$Plus1;
        Result fVarTail;
    }
    
    /* Result field holder for column chunk 2. */
    static final class Chunk2 {
        Result fVarTail$$Star1;
        Result fFunctionName;
        Result fFunctionName$$Star1;
        Result fCall;
        Result fCall$$Plus1;
        Result fMethodArgs;
        Result fArgs;
        Result fFormals;
        Result fExpressionList;
        Result fExpressionList$$Star1;
    }
    
    /* Result field holder for column chunk 3. */
    static final class Chunk3 {
        Result fVariableList;
        Result fVariableList$$Star1;
        Result fIdList;
        Result fIdList$$Star1;
        Result fParenthesized;
        Result fSelection;
        Result fexpression;
        Result fTable;
        Result fField;
        Result fand_exp;
    }
    
    /* Result field holder for column chunk 4. */
    static final class Chunk4 {
        Result feq_ord_exp;
        Result fconcat_exp;
        Result fsum_exp;
        Result fprod_exp;
        Result funary_exp;
        Result fprimary_exp;
        Result fLowerId;
        Result fUpperId;
        Result fWildId;
        Result fTableTag;
    }
    
    /* Result field holder for column chunk 5. */
    static final class Chunk5 {
        Result fCompAssign;
        Result fPatMatch;
        Result fPatMatch$$Star1;
        Result fPatClause;
        Result f$$Shared1;
        Result fPatClauseBlockOnly;
        Result fGuardedPattern;
        Result fGuardedPattern$$Star1;
        Result fGuardedPattern$$Star2;
        Result fOrPat;
    }
    
    /* Result field holder for column chunk 6. */
    static final class Chunk6 {
        Result fAsPat;
        Result fConsPat;
        Result fPat;
        Result fTabElts;
        Result f$$Shared2;
        Result fTabTail;
        Result fTabElm;
    }
    
    /** Column class for this parser. */
    static final class HyperLuaParserColumn extends Column {
        /**
         * The chunks start null and are created on first use, so a position only pays for the
         * groups of rules actually tried there.
         */
        Chunk1 chunk1;
        Chunk2 chunk2;
        Chunk3 chunk3;
        Chunk4 chunk4;
        Chunk5 chunk5;
        Chunk6 chunk6;
    }
    
    /**
     * Create a new parser.
     */
    public HyperLuaParser(Reader in, String file) {
        super(in, file);
    }
    
    /**
     * Create a new parser.
     */
    public HyperLuaParser(Reader in, String file, int index) {
        super(in, file, index);
    }
    
    /** {@inheritDoc} */
    @Override
    protected Column newColumn() {
        // Every position must get this subclass, because the cached rules cast column(yyStart) to
        // it.
        return new HyperLuaParserColumn();
    }
    
    /**
     *
     * {@code <chunk>} ::= {@code <Shebang>}?
     * <br> &nbsp;&nbsp;{@code <Spacing>} {@code <block>} {@code <EOF>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    public Result pchunk(final int yyStart) throws IOException {
        // Placeholder error that any real failure below replaces; it is never returned as a
        // failure of its own.
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        Token fShebang = null;
        
        Result result;
        ParseError yyError1;
        
        // The shebang is optional, so fShebang stays null when it is absent, and parsing goes on
        // at yyStart.
        result = pShebang(yyIndex);
        yyError1 = result.select(yyError, yyIndex);
        if (result.hasValue()) {
            fShebang = (Token) result.semanticValue();
            yyIndex = result.index;
        }
        
        result = pSpacing(yyIndex);
        yyError1 = result.select(yyError1);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            result = pblock(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                // The parse fails unless the block reaches end of input, so trailing text that no
                // statement accepts is reported as an error.
                result = pEOF(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    // This index comes from the EOF result, which is why yyIndex is not advanced
                    // after EOF.
                    return result.createValue(Formatting.variable().add(fShebang)
                    .add(yyValue1).addNode(yyValue2), yyError1);
                }
            }
        }
        
        return yyError1;
    }
    
    
    /**
     *
     * {@code <block>} ::= {@code <$$Star1>} (
     * &nbsp;&nbsp;(&nbsp;{@code <LastStatement>} &nbsp;&nbsp;)?
     * <br>)
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pblock(final int yyStart) throws IOException {
        // Cache wrapper: the first call at a position runs pblock$1 and stores the result; later
        // calls at that position return it unchanged.
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fblock) yyColumn.chunk1.fblock = pblock$1(yyStart);
        return yyColumn.chunk1.fblock;
    }
    
    
    /**
     * This never fails: the statement list succeeds even when empty, and the last statement is
     * optional. An empty body, as in "do end", gives a block of an empty Pair and null.
     */
    private Result pblock$1(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pblock$$Star1(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Pair yyValue1 = (Pair) result.semanticValue();
            yyIndex = result.index;
            
            Node yyValue2 = null;
            
            result = pLastStatement(yyIndex);
            // The last statement is optional, so a failure here only updates the error and leaves
            // yyIndex where the statements ended.
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            // The second child is null when there is no return or break.
            final Node actionResult = GNode.create("block", yyValue1, yyValue2);
            actionResult.setLocation(location(yyStart));
            return new SemanticValue(actionResult, yyIndex, yyError1);
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <$$Star1>} ::= ( {@code <statement>} &nbsp;&nbsp;(&nbsp;
     * {@code \u003B} &nbsp;&nbsp;)? )*<br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pblock$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fblock$$Star1) yyColumn.chunk1.fblock$$Star1 = pblock$$Star1$1(yyStart);
        return yyColumn.chunk1.fblock$$Star1;
    }
    
    
    /**
     * Zero or more statements, each with an optional ";", built right-recursively. One statement
     * is parsed, then the list is called again from the new index, and the rest is consed on.
     * Because the recursive call is cached, each position is handled once.
     */
    private Result pblock$$Star1$1(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pstatement(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            Node yyValue2 = null;
            
            result = pSEMI(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            // Keeps the ";" token with its statement; the semicolon is null when absent.
            final Formatting f1 = Formatting.after1(yyValue1, yyValue2);
            
            // This call cannot fail, since when no statement matches it falls back to the empty
            // list below.
            result = pblock$$Star1(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Pair yyValue3 = (Pair) result.semanticValue();
                
                return result.createValue(new Pair(f1, yyValue3), yyError1);
            }
        }
        
        // No statement starts here, so the list ends with an empty Pair at yyStart, and nothing is
        // consumed.
        final Pair f1 = Pair.empty();
        
        return new SemanticValue(f1, yyStart, yyError1);
    }
    
    
    /**
     *
     * {@code <LastStatement>} ::= {@code <Return>} &nbsp;&nbsp;/&nbsp;
     * {@code <Break>} <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pLastStatement(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fLastStatement) yyColumn.chunk1.fLastStatement = pLastStatement$1(yyStart);
        return yyColumn.chunk1.fLastStatement;
    }
    
    
    /**
     * Ordered choice: return is tried before break. Each failure is folded into the error chain so
     * the most specific one is reported.
     */
    private Result pLastStatement$1(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        Result yyResult;
        
        yyResult = pReturn(yyStart);
        final ParseError yyError1 = yyResult.select(yyError);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError1);
        }
        
        yyResult = pBreak(yyStart);
        final ParseError yyError2 = yyResult.select(yyError1);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError2);
        }
        
        return yyError2;
    }
    
    /**
     *
     * {@code <Return>} ::= {@code <RETURN>} (
     * &nbsp;&nbsp;(&nbsp;{@code <ExpressionList>} &nbsp;&nbsp;)?
     * <br>)&nbsp;(
     * &nbsp;&nbsp;(&nbsp;{@code <SEMI>} &nbsp;&nbsp;)?
     * <br>)
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pReturn(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pRETURN(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            Node yyValue2 = null;
            
            // The expression list is optional, so a bare "return" yields null in the second slot.
            result = pExpressionList(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            final Node t2 = yyValue2;
            Node t3 = null;
            
            result = pSEMI(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                t3 = yyValue3;
            }
            
            // round1 keeps all three slots even when null. For "return x;" they are RETURN, the
            // list for x, and SEMI; for "return" they are RETURN, null and null.
            final Node r = GNode.create("Return", Formatting.round1(yyValue1, t2, t3));
            r.setLocation(location(yyStart));
            return new SemanticValue(r, yyIndex, yyError1);
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <Break>} ::= {@code <BREAK>} &nbsp;&nbsp;(
     * &nbsp;&nbsp;(&nbsp;{@code <SEMI>} &nbsp;&nbsp;)?
     * <br>)
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pBreak(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pBREAK(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            Node yyValue2 = null;
            
            result = pSEMI(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            Node v = yyValue2;
            // The Break node has no children. Its location is set before it is wrapped, so it
            // stays on the inner node.
            Node actionResult = GNode.create("Break", false);
            actionResult.setLocation(location(yyStart));
            // The value returned is this Formatting wrapper around Break, holding the BREAK token
            // and the optional ";". Users must unwrap it to reach the Break node.
            actionResult = Formatting.variable().addNode(actionResult).add(yyValue1).
            add(v);
            return new SemanticValue(actionResult, yyIndex, yyError1);
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <statement>} ::= {@code <Do>} / {@code <Assign>} /
     * {@code <CompAssign>}/ {@code <While>} / {@code <Repeat>} /
     * {@code <Cond>} / {@code <ForNum>} / {@code <ForGen>} /
     * {@code <NamedFunc>} / {@code <CallStmt>} / {@code <LocalFunc>} /
     * {@code <LocalDecls>} / {@code <Cases>} / {@code <FunPM>} / {@code <Error>} <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pstatement(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fstatement) yyColumn.chunk1.fstatement = pstatement$1(yyStart);
        return yyColumn.chunk1.fstatement;
    }
    
    
    /**
     * Ordered choice over all statement forms: the first alternative that matches at yyStart wins,
     * even if a later one would consume more. Reordering them changes which form claims input that
     * more than one can begin with. Error is tried only after every other form has failed.
     */
    private Result pstatement$1(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        Result yyResult;
        
        yyResult = pDo(yyStart);
        final ParseError yyError1 = yyResult.select(yyError);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError1);
        }
        
        // Assign and CompAssign are cached, so trying them here and elsewhere at the same position
        // does not parse twice.
        yyResult = pAssign(yyStart);
        final ParseError yyError2 = yyResult.select(yyError1);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError2);
        }
        
        yyResult = pCompAssign(yyStart);
        final ParseError yyError3 = yyResult.select(yyError2);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError3);
        }
        
        yyResult = pWhile(yyStart);
        final ParseError yyError4 = yyResult.select(yyError3);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError4);
        }
        
        yyResult = pRepeat(yyStart);
        final ParseError yyError5 = yyResult.select(yyError4);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError5);
        }
        
        yyResult = pCond(yyStart);
        final ParseError yyError6 = yyResult.select(yyError5);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError6);
        }
        
        yyResult = pForNum(yyStart);
        final ParseError yyError7 = yyResult.select(yyError6);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError7);
        }
        
        yyResult = pForGen(yyStart);
        final ParseError yyError8 = yyResult.select(yyError7);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError8);
        }
        
        yyResult = pNamedFunc(yyStart);
        final ParseError yyError9 = yyResult.select(yyError8);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError9);
        }
        
        yyResult = pCallStmt(yyStart);
        final ParseError yyError10 = yyResult.select(yyError9);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError10);
        }
        
        yyResult = pLocalFunc(yyStart);
        final ParseError yyError11 = yyResult.select(yyError10);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError11);
        }
        
        yyResult = pLocalDecls(yyStart);
        final ParseError yyError12 = yyResult.select(yyError11);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError12);
        }
        
        yyResult = pCases(yyStart);
        final ParseError yyError13 = yyResult.select(yyError12);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError13);
        }
        
        yyResult = pFunPM(yyStart);
        final ParseError yyError14 = yyResult.select(yyError13);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError14);
        }
        
        yyResult = pError(yyStart);
        final ParseError yyError15 = yyResult.select(yyError14);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError15);
        }
        
        return yyError15;
    }
    
    /**
     *
     * {@code <Do>} ::= &nbsp;&nbsp;(&nbsp;{@code <DO>} {@code <block>}
     * &nbsp;&nbsp;)&nbsp;{@code <END>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pDo(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pDO(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            
            result = pblock(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                
                result = pEND(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    final Node actionResult = GNode.create("Do", Formatting.round1(yyValue1, yyValue2, yyValue3));
                    actionResult.setLocation(location(yyStart));
                    // The index comes from the END result, so yyIndex is not advanced after END.
                    return result.createValue(actionResult, yyError1);
                }
            }
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <Assign>} ::= {@code <VariableList>}&nbsp;
     * {@code <EQUAL>} {@code <ExpressionList>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pAssign(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fAssign) yyColumn.chunk1.fAssign = pAssign$1(yyStart);
        return yyColumn.chunk1.fAssign;
    }
    
    
    /**
     * Builds Assign with two children: a Formatting that pairs the variable list with the "="
     * token, and the expression list.
     */
    private Result pAssign$1(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pVariableList(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            
            result = pEQUAL(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                final Formatting f2 = Formatting.after1(yyValue1, yyValue2);
                
                result = pExpressionList(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    final Node actionResult = GNode.create("Assign", f2, yyValue3);
                    
                    actionResult.setLocation(location(yyStart));
                    
                    // The index comes from the last expression list, so yyIndex needs no update.
                    return result.createValue(actionResult, yyError1);
                }
            }
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <While>} ::= {@code <WHILE>} {@code <expression>} {@code <DO>}
     * {@code <block>} {@code <END>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pWhile(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pWHILE(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            
            result = pexpression(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                
                result = pDO(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    yyIndex = result.index;
                    
                    final Formatting f1 = Formatting.round1(yyValue1, yyValue2, yyValue3);
                    
                    result = pblock(yyIndex);
                    yyError1 = result.select(yyError1);
                    if (result.hasValue()) {
                        final Node yyValue4 = (Node) result.semanticValue();
                        yyIndex = result.index;
                        
                        
                        result = pEND(yyIndex);
                        yyError1 = result.select(yyError1);
                        if (result.hasValue()) {
                            final Node yyValue5 = (Node) result.semanticValue();
                            
                            final Node actionResult = GNode.create("While", f1, Formatting.after1(yyValue4, yyValue5));
                            
                            actionResult.setLocation(location(yyStart));
                            
                            return result.createValue(actionResult, yyError1);
                        }
                    }
                }
            }
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <Repeat>} ::= {@code <REPEAT>} {@code <block>} {@code <UNTIL>}
     * {@code <expression>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pRepeat(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pREPEAT(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            
            result = pblock(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                
                result = pUNTIL(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    yyIndex = result.index;
                    
                    final Formatting f1 = Formatting.round1(yyValue1, yyValue2, yyValue3);
                    
                    result = pexpression(yyIndex);
                    yyError1 = result.select(yyError1);
                    if (result.hasValue()) {
                        final Node yyValue4 = (Node) result.semanticValue();
                        
                        final Node actionResult = GNode.create("Repeat", f1, yyValue4);
                        
                        actionResult.setLocation(location(yyStart));
                        
                        return result.createValue(actionResult, yyError1);
                    }
                }
            }
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <Cond>} ::= &amp;{@code <IF>} {@code <Clause>}+ (
     * &nbsp;&nbsp;(&nbsp;{@code <ELSE>} {@code <block>}
     * &nbsp;&nbsp;)?
     * <br>)&nbsp;{@code <END>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCond(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        // IF is only a lookahead here; the clauses start at yyStart.
        result = pIF(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            int yyPredicate1 = 0;
            Pair yyValue2 = Pair.empty();
            // Reads clauses until one fails. yyPredicate1 records that at least one matched, which
            // the one-or-more rule requires.
            while (true) {
                result = pClause(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    Node yyValue3 = (Node) result.semanticValue();
                    yyIndex = result.index;
                    
                    yyPredicate1 = 1;
                    // Clauses are consed in front as they are read, so the list is in reverse
                    // order until it is reversed below.
                    yyValue2 = new Pair(yyValue3, yyValue2);
                } else break;
            }
            
            // No clause matched, so the whole conditional fails with the error collected so far.
            if (yyPredicate1 == 0) return yyError1;
            else {
                Pair t5 = yyValue2.reverse();
                
                Formatting f1 = null;
                // yyBase marks where the optional else part starts. If ELSE matches but its block
                // does not, yyIndex stays here and f1 stays null.
                final int yyBase = yyIndex;
                
                result = pELSE(yyBase);
                // The else part is optional, so its failure only adds to the error, and the parse
                // continues at yyBase.
                yyError1 = result.select(yyError1, yyBase);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    // Parses the else body right after the ELSE token, without advancing yyIndex
                    // until the body succeeds.
                    result = pblock(result.index);
                    yyError1 = result.select(yyError1, yyBase);
                    if (result.hasValue()) {
                        final Node yyValue4 = (Node) result.semanticValue();
                        yyIndex = result.index;
                        
                        f1 = Formatting.before1(yyValue3, yyValue4);
                    }
                }
                
                final Formatting n2 = f1;
                
                result = pEND(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    // The first child is the ordered list of clauses. The second pairs the
                    // optional else part, null when absent, with the END token.
                    final Node actionResult = GNode.create("Cond", t5, Formatting.after1(n2, yyValue3));
                    
                    actionResult.setLocation(location(yyStart));
                    
                    return result.createValue(actionResult, yyError1);
                }
            }
        }
        
        return yyError1;
    }
    
    /**
     *
     * {@code <ForNum>} ::= {@code <FOR>} {@code <Id>} {@code <EQUAL>}
     * {@code <expression>} {@code <COMMA>} {@code <expression>}
     * &nbsp;&nbsp;(&nbsp;{@code <COMMA>} {@code <expression>}
     * &nbsp;&nbsp;)?
     * &nbsp;&nbsp;{@code <DO>} {@code <block>}
     * &nbsp;&nbsp;{@code <END>}
     * <br>;<br>
     *
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pForNum(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        result = pFOR(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            
            result = pId(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                
                result = pEQUAL(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    yyIndex = result.index;
                    
                    // Groups FOR, the loop variable and "=" so the loop variable has no child slot
                    // of its own.
                    final Formatting f1 = Formatting.round1(yyValue1, yyValue2, yyValue3);
                    
                    result = pexpression(yyIndex);
                    yyError1 = result.select(yyError1);
                    if (result.hasValue()) {
                        final Node yyValue4 = (Node) result.semanticValue();
                        yyIndex = result.index;
                        
                        
                        result = pCOMMA(yyIndex);
                        yyError1 = result.select(yyError1);
                        if (result.hasValue()) {
                            final Node yyValue5 = (Node) result.semanticValue();
                            yyIndex = result.index;
                            
                            final Formatting f2 = Formatting.after1(yyValue4, yyValue5);
                            
                            result = pexpression(yyIndex);
                            yyError1 = result.select(yyError1);
                            if (result.hasValue()) {
                                final Node yyValue6 = (Node) result.semanticValue();
                                yyIndex = result.index;
                                
                                // The step is optional; f3 stays null unless both the second comma
                                // and its expression match.
                                Formatting f3 = null;
                                // yyBase marks where the optional step starts. If the comma
                                // matches but no expression follows, the parse resumes at yyBase,
                                // and DO is then expected where the comma stood.
                                final int yyBase = yyIndex;
                                
                                result = pCOMMA(yyBase);
                                // The step is optional, so this failure only adds to the error and
                                // does not end the loop parse.
                                yyError1 = result.select(yyError1, yyBase);
                                if (result.hasValue()) {
                                    final Node yyValue7 = (Node) result.semanticValue();
                                    
                                    result = pexpression(result.index);
                                    yyError1 = result.select(yyError1, yyBase);
                                    if (result.hasValue()) {
                                        final Node yyValue8 = (Node) result.semanticValue();
                                        yyIndex = result.index;
                                        
                                        f3 = Formatting.before1(yyValue7, yyValue8);
                                    }
                                }
                                
                                final Formatting n3 = f3;
                                
                                result = pDO(yyIndex);
                                yyError1 = result.select(yyError1);
                                if (result.hasValue()) {
                                    final Node yyValue7 = (Node) result.semanticValue();
                                    yyIndex = result.index;
                                    
                                    // Pairs the optional step with DO. Without a step, as in "for
                                    // i = 1, 10 do", the first element is null.
                                    final Formatting f4 = Formatting.after1(n3, yyValue7);
                                    
                                    result = pblock(yyIndex);
                                    yyError1 = result.select(yyError1);
                                    if (result.hasValue()) {
                                        final Node yyValue8 = (Node) result.semanticValue();
                                        yyIndex = result.index;
                                        
                                        
                                        result = pEND(yyIndex);
                                        yyError1 = result.select(yyError1);
                                        if (result.hasValue()) {
                                            final Node yyValue9 = (Node) result.semanticValue();
                                            
                                            // Five children in fixed order: the header, the start
                                            // value with its comma, the limit, the optional step
                                            // with DO, and the body with END.
                                            final Node actionResult = GNode.create("ForNum", f1, f2, yyValue6, f4,
                                            Formatting.after1(yyValue8, yyValue9));
                                            
                                            actionResult.setLocation(location(yyStart));
                                            
                                            return result.createValue(actionResult, yyError1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return yyError1;
    }
}
