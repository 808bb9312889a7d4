/*
 * Parses source text of a Lua-like language, extended with pattern matching, short lambdas, list
 * literals, compound assignment and user-defined operators, into a tree of GNode nodes wrapped in
 * Formatting objects that keep keyword, symbol and spacing tokens. Parsing starts at the public
 * pchunk and descends through statements, expressions and patterns by ordered choice: each
 * alternative is tried from the same start index and the first success wins. Every p-method takes
 * a character index and returns either a value carrying the end index or a ParseError, and errors
 * are merged so the failure reached farthest is reported. Many rules memoize their Result in
 * per-column Chunk objects, so backtracking re-reads them cheaply, and token rules such as
 * pSymbol, pKeyword and pName consume trailing spacing so callers never skip whitespace
 * themselves.
 */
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
import xtc.util.Action;
import xtc.util.Pair;

/**
 * Extends xtc's ParserBase, which supplies the character buffer and the column(), character(),
 * location(), difference() and apply() helpers used throughout; this class adds one method per
 * grammar rule plus the memo column type.
 */
public final class HyperLuaParser extends ParserBase {
    
    /** Set of Lua keywords. */
    public static final Set<String> LUA_KEYWORDS = new HashSet<String>();
    
    static {
        // Twenty-one standard words. A word listed here can still be matched by pKeyword, but
        // never as a Name, LowerId or UpperId.
        add(LUA_KEYWORDS, new String[]{"and", "break", "do", "else", "elseif",
            "end", "false", "for", "function", "if", "in", "local", "nil", "not", "or",
            "repeat", "return", "then", "true", "until", "while"});
        // The four extra words. Since names exclude them, fn, case, of and fun cannot be used as
        // variables, as field names written with Id, or as pattern variables.
        add(LUA_KEYWORDS, new String[]{"fn", "case", "of", 
        "fun"});
    }
    
    /* Result field holder for column chunk 1. */
    static final class Chunk1 {
        Result fblock;
        /**
         * Caches the statement list starting at this column; because the list is built by
         * recursion on its remainder, each suffix of a block gets its own slot.
         */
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
        /**
         * Memo for the '|' GuardedPattern list, shared by pPatClause$1 and pPatClauseBlockOnly$1
         * so both clause kinds reuse one parse.
         */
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
        /**
         * Memo for the separated element list shared by pTabElts$1 and pTabTail$1.
         */
        Result f$$Shared2;
        Result fTabTail;
        Result fTabElm;
    }
    
    /** Column class for this parser. */
    static final class HyperLuaParserColumn extends Column {
        /**
         * Each chunk starts null and is created by the first wrapper that needs it at this
         * position, so positions where a group is never tried carry no slots for it.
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
        // The file name is handed to ParserBase, whose location() attaches it to the positions set
        // on nodes.
        super(in, file);
    }
    
    /**
     * Create a new parser.
     */
    public HyperLuaParser(Reader in, String file, int index) {
        // Same as above; the extra int is forwarded to ParserBase unchanged.
        super(in, file, index);
    }
    
    /** {@inheritDoc} */
    @Override
    protected Column newColumn() {
        // Called by ParserBase whenever it needs a column; returning the subclass is what makes
        // the casts in every memo wrapper valid.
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
        // Every rule method starts from ParseError.DUMMY as the error to beat; each select call
        // below keeps the failure lying farthest into the input, so when the chunk fails the
        // message points at the deepest position any alternative reached.
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        // Stays null when the input does not begin with a shebang line.
        Token fShebang = null;
        
        Result result;
        ParseError yyError1;
        
        // The shebang is optional, so the index form of select is used and a miss leaves yyIndex
        // at yyStart. It is tried only here, at the chunk start, so an input whose first character
        // is '#' always has its whole first line taken as a shebang.
        result = pShebang(yyIndex);
        yyError1 = result.select(yyError, yyIndex);
        if (result.hasValue()) {
            fShebang = (Token) result.semanticValue();
            yyIndex = result.index;
        }
        
        // Leading blanks, comments and line breaks are consumed here because statements begin
        // directly at a token. pSpacing never fails, so this step only advances yyIndex.
        result = pSpacing(yyIndex);
        yyError1 = result.select(yyError1);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            // pblock never fails, since its statement list may be empty; an empty or comment-only
            // input yields a block with no statements.
            result = pblock(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                // Requiring EOF turns any unconsumed tail into a failure: for "x = 1 )" the block
                // stops before ")", EOF fails there, and yyError1 is returned instead of a partial
                // tree.
                result = pEOF(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    // The value is a variable Formatting holding the shebang token, the leading
                    // Spacing node and, as its node, the block.
                    return result.createValue(Formatting.variable().add(fShebang)
                    .add(yyValue1).addNode(yyValue2), yyError1);
                }
            }
        }
        
        // Reached when spacing, block or EOF failed; yyError1 is the farthest error seen.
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
        // Memo wrapper: the first call at a position runs pblock$1 and stores the Result in that
        // column's chunk; later calls return it unchanged. A stored ParseError is reused too, so a
        // failed attempt is never repeated at the same index. Every pX/pX$1 pair below follows
        // this shape.
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        // The chunk is allocated lazily, only at columns where one of its rules is tried.
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fblock) yyColumn.chunk1.fblock = pblock$1(yyStart);
        return yyColumn.chunk1.fblock;
    }
    
    
    /**
     * Builds block(statements, last): a Pair of statement formattings followed by the optional
     * return or break.
     */
    private Result pblock$1(final int yyStart) throws IOException {
        final ParseError yyError = ParseError.DUMMY;
        
        int yyIndex = yyStart;
        
        Result result;
        ParseError yyError1;
        
        // pblock$$Star1 always returns a value, possibly the empty Pair, so this branch is always
        // taken and block itself never fails; enclosing rules reject bad input at their closing
        // keyword instead.
        result = pblock$$Star1(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Pair yyValue1 = (Pair) result.semanticValue();
            yyIndex = result.index;
            
            Node yyValue2 = null;
            
            // Optional, so select gets yyIndex; a failed Return or Break leaves yyIndex after the
            // last statement and yyValue2 null.
            result = pLastStatement(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            // For "x = 1 return x" the node is block([after1(Assign, null)], Return(...)), located
            // at the block's first token.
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
        // Memoizing this list means each suffix of a statement sequence is parsed once, however
        // often enclosing rules backtrack over it.
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fblock$$Star1) yyColumn.chunk1.fblock$$Star1 = pblock$$Star1$1(yyStart);
        return yyColumn.chunk1.fblock$$Star1;
    }
    
    
    /**
     * Parses a statement, an optional ';', then the rest of the list recursively, and conses the
     * pair onto it. Any failure ends the list at yyStart with an empty Pair rather than failing,
     * which is how a block stops at "end", "until", "else", a clause bar or end of input.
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
            
            // Optional per statement; a missing ';' leaves yyIndex right after the statement.
            result = pSEMI(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            // after1 attaches the ';' (or null) behind the statement, so the separator stays in
            // the tree.
            final Formatting f1 = Formatting.after1(yyValue1, yyValue2);
            
            // Recursion on the remainder; it cannot fail, so every parsed statement is kept. For
            // "a=1; b=2" the result is Pair(after1(a=1, ;), Pair(after1(b=2, null), empty)).
            result = pblock$$Star1(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Pair yyValue3 = (Pair) result.semanticValue();
                
                return result.createValue(new Pair(f1, yyValue3), yyError1);
            }
        }
        
        // Empty list at yyStart: a statement that fails midway consumes nothing, and the enclosing
        // rule must then match its closing keyword at this index.
        return new SemanticValue(Pair.empty(), yyStart, yyError1);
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
        // Memoized because pblock$1 and the lookahead in pExpressionListStrict$$Choice2 both try
        // it, often at the same index.
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fLastStatement) yyColumn.chunk1.fLastStatement = pLastStatement$1(yyStart);
        return yyColumn.chunk1.fLastStatement;
    }
    
    
    /**
     * Ordered choice of Return then Break; both fail at yyStart when their keyword is absent, and
     * yyError2 then carries the farther of the two errors.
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
        
        // pRETURN compares the whole word read by pKeyword, so an identifier such as "returned" is
        // never taken as a return.
        result = pRETURN(yyIndex);
        yyError1 = result.select(yyError);
        if (result.hasValue()) {
            final Node yyValue1 = (Node) result.semanticValue();
            yyIndex = result.index;
            
            Node yyValue2 = null;
            
            // The expression list is optional, so a bare "return" or "return;" is accepted; on a
            // miss yyIndex stays after the keyword.
            result = pExpressionList(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                yyValue2 = yyValue3;
            }
            
            Node t3 = null;
            
            // A ';' may follow inside Return itself, in addition to the separator handling for
            // ordinary statements.
            result = pSEMI(yyIndex);
            yyError1 = result.select(yyError1, yyIndex);
            if (result.hasValue()) {
                final Node yyValue3 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                t3 = yyValue3;
            }
            
            // Return has one child, round1(RETURN, list-or-null, ';'-or-null); the keyword and
            // separator live only as formatting.
            final Node r = GNode.create("Return", Formatting.round1(yyValue1, yyValue2, t3));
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
            
            // Break is created childless (the false selects the fixed-size form), then wrapped in
            // a variable Formatting that adds the BREAK token and the optional ';' after the node.
            Node actionResult = GNode.create("Break", false);
            actionResult.setLocation(location(yyStart));
            actionResult = Formatting.variable().addNode(actionResult).add(yyValue1).
            add(yyValue2);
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
        // Memoized because statements are tried at the same index both by pblock$$Star1$1 and by
        // the lookahead in pExpressionListStrict$$Choice2.
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fstatement) yyColumn.chunk1.fstatement = pstatement$1(yyStart);
        return yyColumn.chunk1.fstatement;
    }
    
    
    /**
     * Fifteen alternatives, first success wins, each failure's error merged into the next. Order
     * matters: CompAssign precedes LocalDecls so "local x += 1" is not read as "local x" with "+=
     * 1" left over, and Error, which accepts any bare expression, comes last so it never hides a
     * more specific form.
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
        
        // Assign is tried before CompAssign; for "x += 1" it fails at EQUAL because pSymbol reads
        // "+" there, and CompAssign then succeeds.
        yyResult = pAssign(yyStart);
        final ParseError yyError2 = yyResult.select(yyError1);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError2);
        }
        
        // Compound assignment, including the "local x op= e" form, which must be tried before
        // LocalDecls below.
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
        
        // Both for forms start with 'for'. ForNum needs one Id then '=', ForGen an IdList then
        // 'in', so "for k, v in t" fails ForNum at the comma and falls through.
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
        
        // CallStmt must precede Error; otherwise "f(x)" would be read by Error as a bare
        // expression.
        yyResult = pCallStmt(yyStart);
        final ParseError yyError10 = yyResult.select(yyError9);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError10);
        }
        
        // "local function f" would fail LocalDecls anyway because IdList rejects the keyword; a
        // LocalFunc with a dotted name fails here and is later accepted by Error as Error_002.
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
        
        // Cases, FunPM and Error cover the pattern-matching forms and the fallback.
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
        
        // Error accepts any expression, so it is the catch-all; input that is not even an
        // expression makes the whole choice fail with yyError15.
        yyResult = pError(yyStart);
        final ParseError yyError15 = yyResult.select(yyError14);
        if (yyResult.hasValue()) {
            final Node yyValue1 = (Node) yyResult.semanticValue();
            return yyResult.createValue(yyValue1, yyError15);
        }
        
        // None matched: the farthest error among all fifteen attempts.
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
            
            
            // block never fails, so a Do fails only when 'end' is missing after it.
            result = pblock(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                
                result = pEND(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    // Do keeps DO, block and END in one round1 formatting; the location is the
                    // 'do' token's index.
                    final Node actionResult = GNode.create("Do", Formatting.round1(yyValue1, yyValue2, yyValue3));
                    actionResult.setLocation(location(yyStart));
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
        // Memoized since pExpressionListStrict$$Choice1 probes Assign at clause-body starts that
        // pstatement may also try.
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk1) yyColumn.chunk1 = new Chunk1();
        if (null == yyColumn.chunk1.fAssign) yyColumn.chunk1.fAssign = pAssign$1(yyStart);
        return yyColumn.chunk1.fAssign;
    }
    
    
    /**
     * VariableList '=' ExpressionList, e.g. "a, b.c = 1, 2".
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
            
            
            // pEQUAL matches only a lone '=' token; for "a == b" pSymbol yields "==" and Assign
            // fails here.
            result = pEQUAL(yyIndex);
            yyError1 = result.select(yyError1);
            if (result.hasValue()) {
                final Node yyValue2 = (Node) result.semanticValue();
                yyIndex = result.index;
                
                // The '=' is folded behind the variable list, so Assign has two children:
                // after1(VariableList, EQUAL) and the ExpressionList.
                final Formatting f2 = Formatting.after1(yyValue1, yyValue2);
                
                result = pExpressionList(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    final Node actionResult = GNode.create("Assign", f2, yyValue3);
                    
                    actionResult.setLocation(location(yyStart));
                    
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
            
            
            // A single condition expression; its trailing spacing is already consumed, so DO
            // starts at the keyword.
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
                    
                    // f1 keeps WHILE, the condition and DO together; the node becomes While(f1,
                    // after1(block, END)).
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
            
            
            // The body stops where pstatement fails, i.e. at the 'until' keyword, since names
            // refuse keywords.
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
                    
                    // Repeat has no END: the UNTIL expression closes it, giving
                    // Repeat(round1(REPEAT, block, UNTIL), condition).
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
            // yyIndex is still yyStart: the IF just matched is re-read by the first pClause
            // through pClause$$Choice1.
            int yyRepeated1 = 0;
            Pair yyValue2 = Pair.empty();
            // Reads clauses until one fails. yyRepeated1 records that at least one matched, which
            // the one-or-more rule requires.
            while (true) {
                // pClause accepts IF or ELSEIF, so the later clauses are the elseif parts; the
                // loop ends at the first position where no clause parses, normally 'else' or
                // 'end'.
                result = pClause(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    Node yyValue3 = (Node) result.semanticValue();
                    yyIndex = result.index;
                    
                    yyRepeated1 = 1;
                    // Prepending builds the list backwards; it is reversed below.
                    yyValue2 = new Pair(yyValue3, yyValue2);
                } else break;
            }
            
            // If even the first clause failed (for instance its THEN is missing), the error
            // collected from it is returned.
            if (yyRepeated1 == 0) return yyError1;
            else {
                Pair t5 = yyValue2.reverse();
                
                Formatting f1 = null;
                // yyBase fixes where the optional ELSE part starts; if ELSE or its block fails,
                // yyIndex stays there and f1 stays null.
                final int yyBase = yyIndex;
                
                result = pELSE(yyBase);
                yyError1 = result.select(yyError1, yyBase);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    // The block after ELSE starts where ELSE ended; since block never fails, this
                    // part fails only when ELSE itself did.
                    result = pblock(result.index);
                    yyError1 = result.select(yyError1, yyBase);
                    if (result.hasValue()) {
                        final Node yyValue4 = (Node) result.semanticValue();
                        yyIndex = result.index;
                        
                        f1 = Formatting.before1(yyValue3, yyValue4);
                    }
                }
                
                // END is required after the clauses and else part. For "if a then b=1 elseif c
                // then b=2 else b=3 end", t5 holds two Clause nodes and f1 the else block.
                result = pEND(yyIndex);
                yyError1 = result.select(yyError1);
                if (result.hasValue()) {
                    final Node yyValue3 = (Node) result.semanticValue();
                    
                    // Cond(clauses, after1(else-or-null, END)); the else block's formatting
                    // carries the ELSE token.
                    final Node actionResult = GNode.create("Cond", t5, Formatting.after1(f1, yyValue3));
                    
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
            
            
            // A single Id only; "for k, v" fails at the following EQUAL and leaves the statement
            // to ForGen.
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
                    
                    // f1 groups FOR, the loop variable and '=' as formatting around the Id.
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
                            
                            // f2 keeps the start expression with its trailing comma; the limit
                            // expression becomes a bare child.
                            final Formatting f2 = Formatting.after1(yyValue4, yyValue5);
                            
                            result = pexpression(yyIndex);
                            yyError1 = result.select(yyError1);
                            if (result.hasValue()) {
                                final Node yyValue6 = (Node) result.semanticValue();
                                yyIndex = result.index;
                                
                                Formatting f3 = null;
                                // yyBase marks where the optional ", step" begins; if the comma or
                                // step expression fails, yyIndex stays at yyBase and f3 is null.
                                final int yyBase = yyIndex;
                                
                                result = pCOMMA(yyBase);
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
                                
                                result = pDO(yyIndex);
                                yyError1 = result.select(yyError1);
                                if (result.hasValue()) {
                                    final Node yyValue7 = (Node) result.semanticValue();
                                    yyIndex = result.index;
                                    
                                    // f4 = after1(step-or-null, DO), so the DO token is kept even
                                    // when no step was written.
                                    final Formatting f4 = Formatting.after1(f3, yyValue7);
                                    
                                    result = pblock(yyIndex);
                                    yyError1 = result.select(yyError1);
                                    if (result.hasValue()) {
                                        final Node yyValue8 = (Node) result.semanticValue();
                                        yyIndex = result.index;
                                        
                                        
                                        result = pEND(yyIndex);
                                        yyError1 = result.select(yyError1);
                                        if (result.hasValue()) {
                                            final Node yyValue9 = (Node) result.semanticValue();
                                            
                                            // For "for i = 1, 10, 2 do s() end" the five children
                                            // are f1, after1(1, ','), 10, after1(before1(',', 2),
                                            // DO) and after1(block, END).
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




  /**
   * Parse for ForGen.
   *
   * <pre>
   *   ForGen &lt;&ndash; FOR IdList IN ExpressionList DO block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pForGen(final int yyStart) throws IOException {
    // Same sequencing as the rules above, but the index is threaded through yyResult.index rather
    // than a separate yyIndex.
    ParseError error = ParseError.DUMMY;
    Result yyResult = pFOR(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      // IdList allows "for k, v in pairs(t) do ... end"; a single name works as well.
      yyResult = pIdList(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node idList = (Node)yyResult.semanticValue();
        yyResult = pIN(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          // forIDList = round1(FOR, IdList, IN).
          Formatting forIDList = Formatting.round1(yyValue, idList, (Node) yyResult.semanticValue());

          yyResult = pExpressionList(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node expressionList = (Node)yyResult.semanticValue();
            yyResult = pDO(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Formatting forExp = Formatting.after1(expressionList, (Node) yyResult.semanticValue());

              yyResult = pblock(yyResult.index);
              error = yyResult.select(error);

              if (yyResult.hasValue()) {
                Node block = (Node)yyResult.semanticValue();
                yyResult = pEND(yyResult.index);
                error = yyResult.select(error);

                if (yyResult.hasValue()) {
                  // ForGen has three children: the FOR/IN header, after1(ExpressionList, DO) and
                  // after1(block, END).
                  Node forGen = GNode.create("ForGen",
                        forIDList, forExp, Formatting.after1(block, (Node) yyResult.semanticValue()));
                  forGen.setLocation(location(yyStart));
                  return yyResult.createValue(forGen, error);
                }
              }
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for NamedFunc.
   *
   * <pre>
   *   NamedFunc &lt;&ndash; FUNCTION FunctionName Formals block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pNamedFunc(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pFUNCTION(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      // FunctionName allows dotted paths and one trailing ":method", e.g. "function a.b:c(x) ...
      // end".
      yyResult = pFunctionName(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Formatting functionName = Formatting.before1(yyValue, (Node) yyResult.semanticValue());
        // Formals is mandatory, so "function f" without parentheses fails here and the statement
        // choice moves on.
        yyResult = pFormals(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node formals = (Node)yyResult.semanticValue();
          yyResult = pblock(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node block = (Node)yyResult.semanticValue();
            yyResult = pEND(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              // NamedFunc(before1(FUNCTION, FunctionName), Formals, after1(block, END)).
              Node namedFunc = GNode.create("NamedFunc",
                        functionName,
                        formals,
                        Formatting.after1(block, (Node) yyResult.semanticValue()));
              namedFunc.setLocation(location(yyStart));
              return yyResult.createValue(namedFunc, error);
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for LocalFunc.
   *
   * <pre>
   *   LocalFunc &lt;&ndash; LOCAL FUNCTION Id Formals block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pLocalFunc(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pLOCAL(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node local = (Node) yyResult.semanticValue();
      yyResult = pFUNCTION(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node function = (Node) yyResult.semanticValue();
        // A plain Id only: "local function a.b()" fails at Formals here and is later accepted by
        // pError as Error_002.
        yyResult = pId(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node id = (Node) yyResult.semanticValue();
          // The LOCAL and FUNCTION tokens are added as formatting, with the Id as the node.
          Node lf = Formatting.variable().add(local).add(function).addNode(id);

          yyResult = pFormals(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node formals = (Node)yyResult.semanticValue();
            yyResult = pblock(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Node block = (Node) yyResult.semanticValue();
              yyResult = pEND(yyResult.index);
              error = yyResult.select(error);

              if (yyResult.hasValue()) {
                // LocalFunc(name part, Formals, after1(block, END)).
                Node localFunc = GNode.create("LocalFunc",
                        lf, formals,
                        Formatting.after1(block, (Node) yyResult.semanticValue()));
                localFunc.setLocation(location(yyStart));
                return yyResult.createValue(localFunc, error);
              }
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for LocalDecls.
   *
   * <pre>
   *   LocalDecls &lt;&ndash; LOCAL IdList ( EQUAL ExpressionList ) ?
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pLocalDecls(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pLOCAL(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      // IdList rejects keywords, so "local function" and "local fun" fail here and are left to
      // LocalFunc and FunPM.
      yyResult = pIdList(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        // ld keeps LOCAL as formatting in front of the IdList.
        Formatting ld = Formatting.before1(yyValue, (Node) yyResult.semanticValue());
        int yyIndex = yyResult.index;

        // The optional initializer.
        Formatting optn1 = null;
        // If '=' matches but the ExpressionList fails, yyIndex is not advanced, so "local x ="
        // yields LocalDecls for "local x" and leaves "=" for the caller.
        yyResult = pEQUAL(yyIndex);
        error = yyResult.select(error, yyIndex);

        if (yyResult.hasValue()) {
          Node equal = (Node) yyResult.semanticValue();
          yyResult = pExpressionList(yyResult.index);
          error = yyResult.select(error, yyIndex);

          if (yyResult.hasValue()) {
            optn1 = Formatting.before1(equal, (Node) yyResult.semanticValue());
            yyIndex = yyResult.index;
          }
        }

        // LocalDecls(ld, initializer-or-null); the value carries yyIndex, not yyResult.index,
        // because the last attempted part may have failed.
        Node localDecls = GNode.create("LocalDecls", ld, optn1);
        localDecls.setLocation(location(yyStart));
        return new SemanticValue(localDecls, yyIndex, error);
      }
    }

    return error;
  }

  /**
   * Parse for Clause.
   *
   * <pre>
   *   Clause &lt;&ndash; ( IF / ELSEIF ) expression THEN block
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pClause(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // Accepts either IF or ELSEIF as the leading keyword; the first clause of a Cond gets IF and
    // later ones ELSEIF.
    Result yyResult = pClause$$Choice1(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pexpression(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node expression = (Node)yyResult.semanticValue();
        yyResult = pTHEN(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          // header = round1(keyword, condition, THEN).
          Formatting header = Formatting.round1(yyValue, expression, (Node) yyResult.semanticValue());

          yyResult = pblock(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            // Clause(header, block); the block runs up to the next elseif, else or end, where
            // pstatement fails.
            Node clause = GNode.create("Clause", header, (Node) yyResult.semanticValue());
            clause.setLocation(location(yyStart));
            return yyResult.createValue(clause, error);
          }
        }
      }
    }

    return error;
  }

  /** Parse for Clause$$Choice1. */
  private Result pClause$$Choice1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;

    // IF is tried before ELSEIF. error1 is carried into the second attempt, so a failure of both
    // reports the farther of the two errors.
    Result o1 = pIF(yyStart);
    ParseError error1 = o1.select(error);
    if (o1.hasValue()) {
      // before1(keyword, null) keeps the keyword token as formatting with no node inside; the
      // ELSEIF branch below does the same.
      return o1.createValue(Formatting.before1((Node) o1.semanticValue(), null), error1);
    }

    Result o2 = pELSEIF(yyStart);
    ParseError error2 = o2.select(error1);
    if (o2.hasValue()) {
      return o2.createValue(Formatting.before1((Node) o2.semanticValue(), null), error2);
    }

    return error2;
  }

  /**
   * Parse for CallStmt.
   *
   * <pre>
   *   CallStmt &lt;&ndash; Call !( [!$%&amp;*+\-/:&lt;=&gt;^~] / BQUOTchar NameChars BQUOT )
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pCallStmt(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // pCall needs at least one argument list, so a bare name is never a CallStmt.
    Result yyResult = pCall(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();

      // The call must not be followed by an operator.
      if (!pCallStmt$$Choice1(yyResult.index).hasValue()) {
        // The lookahead reads the character after the call's trailing spacing, already consumed,
        // so a "--" comment after the call is not taken for a '-' operator. For "f(x) - 1" the
        // check matches, CallStmt fails, and Error then takes the line as an expression.
        Node callStmt = GNode.create("CallStmt", yyValue);
        callStmt.setLocation(location(yyStart));
        return yyResult.createValue(callStmt, error);
      }
      // The failure is recorded at the statement start.
      error = error.select("call stmt expected", yyStart);
    }

    return error;
  }

  /** Parse for CallStmt$$Choice1. */
  private Result pCallStmt$$Choice1(final int yyStart) throws IOException {
    // Lookahead only: it succeeds, with a null value, when the next character is one of the listed
    // operator characters or the input continues with a backquoted name such as `div`. Its value
    // is never used; only hasValue matters.
    ParseError error = ParseError.DUMMY;

    // A raw character, not a token, so a call followed by "==" or "<=" is caught by its first
    // character alone.
    int ch = character(yyStart);
    if (-1 != ch) {
      switch (ch) {
      case '!':
      case '$':
      case '%':
      case '&':
      case '*':
      case '+':
      case '-':
      case '/':
      case ':':
      case '<':
      case '=':
      case '>':
      case '^':
      case '~':
        return new SemanticValue(null, yyStart + 1, error);
      default:
        break;
      }
    }

    // pBQUOTchar consumes no spacing, so the name must follow the backquote directly.
    Result yyResult = pBQUOTchar(yyStart);
    error = yyResult.select(error);
    if (yyResult.hasValue()) {
      yyResult = pNameChars(yyResult.index);
      error = yyResult.select(error);
      if (yyResult.hasValue()) {
        yyResult = pBQUOT(yyResult.index);
        error = yyResult.select(error);
        if (yyResult.hasValue()) {
          return yyResult.createValue(null, error);
        }
      }
    }

    return error.select("call stmt expected", yyStart);
  }

  /**
   * Parse for Error.
   *
   * <pre>
   *   Error &lt;&ndash; expression / LOCAL? expression / LOCAL FUNCTION FunctionName
   *       Formals block END
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pError(final int yyStart) throws IOException {
    // Three ordered alternatives give Error_000 for a bare expression, Error_001 for 'local'
    // followed by an expression, and Error_002 for 'local function' with a FunctionName; the first
    // that parses is returned.
    ParseError error = ParseError.DUMMY;
    // Any expression qualifies, which is why pstatement tries Error last.
    Result yyResult = pexpression(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = GNode.create("Error_000", (Node) yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, error);
    }

    // Second alternative, with LOCAL optional. When LOCAL is absent the expression is re-read at
    // yyStart from the memo and fails as before, so in effect this alternative succeeds only after
    // 'local'.
    int yyIndex = yyStart;
    Node local = null;
    yyResult = pLOCAL(yyIndex);
    error = yyResult.select(error, yyIndex);

    if (yyResult.hasValue()) {
      local = (Node) yyResult.semanticValue();
      yyIndex = yyResult.index;
    }

    yyResult = pexpression(yyIndex);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      // Error_001 wraps before1(LOCAL-or-null, expression).
      Node yyValue = GNode.create("Error_001", Formatting.before1(local, (Node) yyResult.semanticValue()));
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, error);
    }

    // Third alternative, e.g. "local function a.b() end": the expression attempt above failed on
    // "function a.b" because Lambda needs Formals right after 'function'.
    yyResult = pLOCAL(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pFUNCTION(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node function = (Node) yyResult.semanticValue();
        yyResult = pFunctionName(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          Node functionName = (Node)yyResult.semanticValue();
          // LOCAL and FUNCTION as formatting around the FunctionName node, the same layout
          // LocalFunc uses around its Id.
          Node lf = Formatting.variable().add(yyValue).add(function).addNode(functionName);

          yyResult = pFormals(yyResult.index);
          error = yyResult.select(error);

          if (yyResult.hasValue()) {
            Node formals = (Node)yyResult.semanticValue();
            yyResult = pblock(yyResult.index);
            error = yyResult.select(error);

            if (yyResult.hasValue()) {
              Node block = (Node) yyResult.semanticValue();
              yyResult = pEND(yyResult.index);
              error = yyResult.select(error);

              if (yyResult.hasValue()) {
                Node errorNode = GNode.create("Error_002",
                          lf, formals,
                          Formatting.after1(block, (Node) yyResult.semanticValue()));
                errorNode.setLocation(location(yyStart));
                return yyResult.createValue(errorNode, error);
              }
            }
          }
        }
      }
    }

    return error;
  }

  /**
   * Parse for Id.
   *
   * <pre>
   *   Id &lt;&ndash; Name / LPAR Operators RPAR
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pId(final int yyStart) throws IOException {
    // Memoized: Id is the first step of Variable, IdList, FunctionName, Field, AsPat and TabElm,
    // which often start at the same index.
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fId) {
      column.chunk1.fId = pId$1(yyStart);
    }
    return column.chunk1.fId;
  }

  /**
   * Parse for Id$1.
   *
   * <pre>
   *   Id$1 &lt;&ndash; Name / LPAR Operators RPAR
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pId$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // A plain name: NameChars excludes keywords, then trailing spacing is consumed.
    Result yyResult = pName(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      // Id(name formatting), located at the name.
      Node yyValue = GNode.create("Id", (Node) yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, error);
    }

    // An operator in parentheses, such as "(+)" or "(<$>)", lets an operator appear wherever an Id
    // is accepted.
    yyResult = pLPAR(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node lpar = (Node) yyResult.semanticValue();
      yyResult = pOperators(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node operators = (Node)yyResult.semanticValue();
        yyResult = pRPAR(yyResult.index);
        error = yyResult.select(error);

        if (yyResult.hasValue()) {
          // Id(round1(LPAR, operator node, RPAR)).
          Node yyValue = GNode.create("Id", Formatting.round1(lpar, operators, (Node) yyResult.semanticValue()));
          yyValue.setLocation(location(yyStart));
          return yyResult.createValue(yyValue, error);
        }
      }
    }

    return error;
  }

  /**
   * Parse for Variable.
   *
   * <pre>
   *   Variable &lt;&ndash; Id VarTail* / Parenthesized VarTail+
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable(final int yyStart) throws IOException {
    // Memoized: Variable is reached from Assign, CompAssign, Call and PrefixExp at the same start.
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVariable) {
      column.chunk1.fVariable = pVariable$1(yyStart);
    }
    return column.chunk1.fVariable;
  }

  /**
   * Parse for Variable$1.
   *
   * <pre>
   *   Variable$1 &lt;&ndash; Id VarTail* / Parenthesized VarTail+
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // First form: a name with any number of tails; the tail list never fails, so this branch
    // succeeds whenever Id does.
    Result yyResult = pId(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVariable$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        // For "a.b[c]": Variable(Id a, [VarTail([], Selection b), VarTail([], Subscript c)]).
        Node variable = GNode.create("Variable", yyValue, (Pair) yyResult.semanticValue());
        variable.setLocation(location(yyStart));
        return yyResult.createValue(variable, error);
      }
    }

    // Second form: a parenthesized expression needs at least one tail, so "(t).k" is a Variable
    // but "(t)" alone is not.
    yyResult = pParenthesized(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVariable$$Plus1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node variable = GNode.create("Variable", yyValue, (Pair) yyResult.semanticValue());
        variable.setLocation(location(yyStart));
        return yyResult.createValue(variable, error);
      }
    }

    return error;
  }

  /**
   * Parse for Variable$$Star1.
   *
   * <pre>
   *   Variable$$Star1 &lt;&ndash; VarTail*
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Star1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVariable$$Star1) {
      column.chunk1.fVariable$$Star1 = pVariable$$Star1$1(yyStart);
    }
    return column.chunk1.fVariable$$Star1;
  }

  /**
   * Parse for Variable$$Star1$1.
   *
   * <pre>
   *   Variable$$Star1$1 &lt;&ndash; VarTail Variable$$Star1 / (empty)
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Star1$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pVarTail(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVariable$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        // Right-recursive cons keeps the tails in source order without a reverse.
        return yyResult.createValue(new Pair(yyValue, pair), error);
      }
    }

    // The list always succeeds; it ends at the first position where VarTail fails.
    return new SemanticValue(Pair.empty(), yyStart, error);
  }

  /**
   * Parse for Variable$$Plus1.
   *
   * <pre>
   *   Variable$$Plus1 &lt;&ndash; VarTail Variable$$Plus1 / VarTail
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Plus1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVariable$$Plus1) {
      column.chunk1.fVariable$$Plus1 = pVariable$$Plus1$1(yyStart);
    }
    return column.chunk1.fVariable$$Plus1;
  }

  /**
   * Parse for Variable$$Plus1$1.
   *
   * <pre>
   *   Variable$$Plus1$1 &lt;&ndash; VarTail Variable$$Plus1 / VarTail
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVariable$$Plus1$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pVarTail(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      int yyIndex = yyResult.index;
      yyResult = pVariable$$Plus1(yyIndex);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        return yyResult.createValue(new Pair(yyValue, pair), error);
      }

      // The recursive call failed, so this tail is the last: a one-element list ending at yyIndex.
      Pair pair = new Pair(yyValue);
      return new SemanticValue(pair, yyIndex, error);
    }

    // No first tail: fails, which makes the Parenthesized form of Variable fail.
    return error;
  }

  /**
   * Parse for VarTail.
   *
   * <pre>
   *   VarTail &lt;&ndash; MethodArgs* Subscript / MethodArgs* Selection
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail(final int yyStart) throws IOException {
    // Memoized: Variable$$Star1 and Variable$$Plus1 probe it after every tail, and a failed probe
    // is cached as well.
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk1) {
      column.chunk1 = new Chunk1();
    }
    if (null == column.chunk1.fVarTail) {
      column.chunk1.fVarTail = pVarTail$1(yyStart);
    }
    return column.chunk1.fVarTail;
  }

  /**
   * Parse for VarTail$1.
   *
   * <pre>
   *   VarTail$1 &lt;&ndash; MethodArgs* Subscript / MethodArgs* Selection
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    // Call argument lists may come first, so "f(x).y" has one VarTail holding [Args (x)] and
    // Selection y. A tail must end in a subscript or selection, so a bare call suffix like "(x)"
    // is not a tail.
    Result yyResult = pVarTail$$Star1(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Pair pair = (Pair)yyResult.semanticValue();
      int yyIndex = yyResult.index;
      // Subscript is tried first, then Selection from the same index; their first tokens differ,
      // so at most one can match.
      yyResult = pSubscript(yyIndex);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        // VarTail(argument lists, subscript or selection).
        Node varTail = GNode.create("VarTail", pair, (Node) yyResult.semanticValue());
        varTail.setLocation(location(yyStart));
        return yyResult.createValue(varTail, error);
      }

      yyResult = pSelection(yyIndex);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Node varTail = GNode.create("VarTail", pair, (Node) yyResult.semanticValue());
        varTail.setLocation(location(yyStart));
        return yyResult.createValue(varTail, error);
      }
    }

    return error;
  }

  /**
   * Parse for VarTail$$Star1.
   *
   * <pre>
   *   VarTail$$Star1 &lt;&ndash; MethodArgs*
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail$$Star1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk2) {
      column.chunk2 = new Chunk2();
    }
    if (null == column.chunk2.fVarTail$$Star1) {
      column.chunk2.fVarTail$$Star1 = pVarTail$$Star1$1(yyStart);
    }
    return column.chunk2.fVarTail$$Star1;
  }

  /**
   * Parse for VarTail$$Star1$1.
   *
   * <pre>
   *   VarTail$$Star1$1 &lt;&ndash; MethodArgs VarTail$$Star1 / (empty)
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pVarTail$$Star1$1(final int yyStart) throws IOException {
    // Zero or more MethodArgs; any failure ends the list with the empty Pair at yyStart.
    ParseError error = ParseError.DUMMY;
    Result yyResult = pMethodArgs(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      yyResult = pVarTail$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        return yyResult.createValue(new Pair(yyValue, pair), error);
      }
    }

    return new SemanticValue(Pair.empty(), yyStart, error);
  }

  /**
   * Parse for FunctionName.
   *
   * <pre>
   *   FunctionName &lt;&ndash; Id FunctionName$$Star1 (COLON Id) ?
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pFunctionName(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk2) {
      column.chunk2 = new Chunk2();
    }
    if (null == column.chunk2.fFunctionName) {
      column.chunk2.fFunctionName = pFunctionName$1(yyStart);
    }
    return column.chunk2.fFunctionName;
  }

  /**
   * Parse for FunctionName$1.
   *
   * <pre>
   *   FunctionName$1 &lt;&ndash; Id FunctionName$$Star1 (COLON Id) ?
   * </pre>
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pFunctionName$1(final int yyStart) throws IOException {
    ParseError error = ParseError.DUMMY;
    Result yyResult = pId(yyStart);
    error = yyResult.select(error);

    if (yyResult.hasValue()) {
      Node yyValue = (Node) yyResult.semanticValue();
      // Dotted part: zero or more Selections.
      yyResult = pFunctionName$$Star1(yyResult.index);
      error = yyResult.select(error);

      if (yyResult.hasValue()) {
        Pair pair = (Pair)yyResult.semanticValue();
        int yyIndex = yyResult.index;

        // The optional method part.
        Formatting fid = null;
        // Optional ":name" suffix; on a miss yyIndex stays after the dotted part and fid is null.
        yyResult = pCOLON(yyIndex);
        error = yyResult.select(error, yyIndex);

        if (yyResult.hasValue()) {
          Node colon = (Node) yyResult.semanticValue();
          yyResult = pId(yyResult.index);
          error = yyResult.select(error, yyIndex);

          if (yyResult.hasValue()) {
            fid = Formatting.before1(colon, (Node) yyResult.semanticValue());
            yyIndex = yyResult.index;
          }
        }

        // For "a.b:m" the node is FunctionName(Id a, [Selection b], before1(COLON, Id m)).
        Node functionName = GNode.create("FunctionName", yyValue, pair, fid);
        functionName.setLocation(location(yyStart));
        return new SemanticValue(functionName, yyIndex, error);
      }
    }

    return error;
  }

  /**
   * Parse for FunctionName$$Star1.
   *
   * @param yyStart The start index.
   * @return The parse result.
   * @throws IOException Signals an I/O error.
   */
  private Result pFunctionName$$Star1(final int yyStart) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(yyStart);
    if (null == column.chunk2) {
      column.chunk2 = new Chunk2();
    }
    if (null == column.chunk2.fFunctionName$$Star1) {
      column.chunk2.fFunctionName$$Star1 = pFunctionName$$Star1$1(yyStart);
    }
    return column.chunk2.fFunctionName$$Star1;
  }

    /**
     * Zero or more Selections built by right recursion through the memoized wrapper, ending with
     * the empty Pair when no "." name follows.
     */
    private Result pFunctionName$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pSelection(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pFunctionName$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Pair<Node> s1 = (Pair<Node>) r1.semanticValue();
                return r1.createValue(new Pair<Node>(s0, s1), yyError);
            }
        }
        return new SemanticValue(Pair.<Node>empty(), yyStart, yyError);
    }

    /**
     * Memoized since PrefixExp and CallStmt both start with Call at the same index.
     */
    private Result pCall(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fCall) {
            yyColumn.chunk2.fCall = pCall$1(yyStart);
        }
        return yyColumn.chunk2.fCall;
    }

    /**
     * A head (Variable or Parenthesized) followed by one or more argument lists. For "obj:m(1)(2)"
     * the head is Variable obj, because a VarTail needs a trailing selection or subscript, and the
     * list holds MethodArgs(m, (1)) and Args((2)).
     */
    private Result pCall$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCall$$Choice1(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pCall$$Plus1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                // Call(head, argument lists), located at the head.
                final Node s1 = GNode.create("Call", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    /**
     * Variable first; a parenthesized head is reached only when Variable fails, e.g. "(f)(x)",
     * which is not a Variable since "(x)" ends no VarTail.
     */
    private Result pCall$$Choice1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pVariable(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            return r0.createValue((Node) r0.semanticValue(), yyError);
        }
        final Result r2 = pParenthesized(yyStart);
        yyError = r2.select(yyError);
        if (r2.hasValue()) {
            return r2.createValue((Node) r2.semanticValue(), yyError);
        }
        return yyError;
    }

    private Result pCall$$Plus1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fCall$$Plus1) {
            yyColumn.chunk2.fCall$$Plus1 = pCall$$Plus1$1(yyStart);
        }
        return yyColumn.chunk2.fCall$$Plus1;
    }

    /**
     * One or more argument lists; when the recursive call fails after a match, a one-element Pair
     * ends the list.
     */
    private Result pCall$$Plus1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pMethodArgs(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            int yyIndex = r0.index;
            final Result r1 = pCall$$Plus1(yyIndex);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Pair<Node> s1 = (Pair<Node>) r1.semanticValue();
                return r1.createValue(new Pair<Node>(s0, s1), yyError);
            }
            final Pair<Node> s1 = new Pair<Node>(s0);
            return new SemanticValue(s1, yyIndex, yyError);
        }
        return yyError;
    }

    /**
     * Memoized: VarTail$$Star1 and Call$$Plus1 both try argument lists at the same positions.
     */
    private Result pMethodArgs(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fMethodArgs) {
            yyColumn.chunk2.fMethodArgs = pMethodArgs$1(yyStart);
        }
        return yyColumn.chunk2.fMethodArgs;
    }

    /**
     * Method call ":name args" first, else plain Args. The method form yields
     * MethodArgs(before1(COLON, Id), Args); the plain form returns the Args node unwrapped.
     */
    private Result pMethodArgs$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        // pCOLON matches a single ':' token; pSymbolCharacter never joins two colons into one.
        final Result r0 = pCOLON(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pId(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pArgs(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = GNode.create("MethodArgs", s1, (Node) r2.semanticValue());
                    s2.setLocation(location(yyStart));
                    return r2.createValue(s2, yyError);
                }
            }
        }
        final Result r3 = pArgs(yyStart);
        yyError = r3.select(yyError);
        if (r3.hasValue()) {
            return r3.createValue((Node) r3.semanticValue(), yyError);
        }
        return yyError;
    }

    /**
     * Memoized: reached both directly from MethodArgs and after a failed method form at the same
     * index.
     */
    private Result pArgs(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fArgs) {
            yyColumn.chunk2.fArgs = pArgs$1(yyStart);
        }
        return yyColumn.chunk2.fArgs;
    }

    /**
     * Four argument forms: a table constructor, a string, a parenthesized list that may be empty,
     * or '$' followed by one expression, e.g. f{1}, f"s", f(a, b), f() and f $ x + 1.
     */
    private Result pArgs$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pTable(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = GNode.create("Args", (Node) r0.semanticValue());
            s0.setLocation(location(yyStart));
            return r0.createValue(s0, yyError);
        }
        // The String node already includes its trailing spacing.
        final Result r3 = pString(yyStart);
        yyError = r3.select(yyError);
        if (r3.hasValue()) {
            final Node s3 = GNode.create("Args", (Node) r3.semanticValue());
            s3.setLocation(location(yyStart));
            return r3.createValue(s3, yyError);
        }
        final Result r6 = pLPAR(yyStart);
        yyError = r6.select(yyError);
        if (r6.hasValue()) {
            final Node s6 = (Node) r6.semanticValue();
            int yyIndex = r6.index;
            // An empty "()" leaves s7 null, and round1 records only the parentheses.
            final Result r7 = pExpressionList(yyIndex);
            yyError = r7.select(yyError, yyIndex);
            Node s7;
            if (r7.hasValue()) {
                s7 = (Node) r7.semanticValue();
                yyIndex = r7.index;
            } else {
                s7 = null;
            }
            final Result r8 = pRPAR(yyIndex);
            yyError = r8.select(yyError);
            if (r8.hasValue()) {
                final Node s8 = GNode.create("Args", Formatting.round1(s6, s7, (Node) r8.semanticValue()));
                s8.setLocation(location(yyStart));
                return r8.createValue(s8, yyError);
            }
        }
        // The '$' form: pDOLLAR is matched at yyStart and then again at the same index; the second
        // result supplies the token kept as formatting before the expression.
        final Result r11 = pDOLLAR(yyStart);
        yyError = r11.select(yyError);
        if (r11.hasValue()) {
            final Result r12 = pDOLLAR(yyStart);
            yyError = r12.select(yyError);
            if (r12.hasValue()) {
                final Node s12 = (Node) r12.semanticValue();
                // The whole remaining expression is taken, so "f $ a + b" passes a + b as one
                // argument.
                final Result r13 = pexpression(r12.index);
                yyError = r13.select(yyError);
                if (r13.hasValue()) {
                    final Node s13 = GNode.create("Args", Formatting.before1(s12, (Node) r13.semanticValue()));
                    s13.setLocation(location(yyStart));
                    return r13.createValue(s13, yyError);
                }
            }
        }
        return yyError;
    }

    /**
     * Anonymous function: 'function' Formals block 'end', giving Lambda(before1(FUNCTION,
     * Formals), after1(block, END)); unlike NamedFunc, no name may follow the keyword.
     */
    private Result pLambda(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pFUNCTION(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pFormals(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pblock(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = (Node) r2.semanticValue();
                    final Result r3 = pEND(r2.index);
                    yyError = r3.select(yyError);
                    if (r3.hasValue()) {
                        final Node s3 = GNode.create("Lambda", s1, Formatting.after1(s2, (Node) r3.semanticValue()));
                        s3.setLocation(location(yyStart));
                        return r3.createValue(s3, yyError);
                    }
                }
            }
        }
        return yyError;
    }

    /**
     * Memoized: NamedFunc, LocalFunc, Lambda, Error and both ShortLambda splits parse parameter
     * lists, the splits repeatedly.
     */
    private Result pFormals(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fFormals) {
            yyColumn.chunk2.fFormals = pFormals$1(yyStart);
        }
        return yyColumn.chunk2.fFormals;
    }

    /**
     * Accepts "()", "(...)", "(a, b)" and "(a, b, ...)". The first child holds LPAR, with the
     * IdList if any; the second is after1(dots-or-null, RPAR).
     */
    private Result pFormals$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pLPAR(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            int yyIndex = r0.index;
            // s2 is shared by the two forms that have no names.
            final Node s2 = Formatting.before1(s0, null);
            final Result r1 = pRPAR(yyIndex);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s3 = GNode.create("Formals", s2, Formatting.after1(null, (Node) r1.semanticValue()));
                s3.setLocation(location(yyStart));
                return r1.createValue(s3, yyError);
            }
            // Reached only when ')' did not directly follow '('.
            final Result r5 = pDOTS(yyIndex);
            yyError = r5.select(yyError);
            if (r5.hasValue()) {
                final Node s5 = (Node) r5.semanticValue();
                final Result r6 = pRPAR(r5.index);
                yyError = r6.select(yyError);
                if (r6.hasValue()) {
                    final Node s6 = GNode.create("Formals", s2, Formatting.after1(s5, (Node) r6.semanticValue()));
                    s6.setLocation(location(yyStart));
                    return r6.createValue(s6, yyError);
                }
            }
            // IdList stops before ", ..." because Id rejects "...", leaving the comma for the
            // optional part below.
            final Result r9 = pIdList(yyIndex);
            yyError = r9.select(yyError);
            if (r9.hasValue()) {
                final Node s9 = Formatting.before1(s0, (Node) r9.semanticValue());
                yyIndex = r9.index;
                Node s10;
                // Optional ", ..."; if the comma matches but DOTS does not, yyIndex stays after
                // the IdList and RPAR then fails on that comma.
                final Result r10 = pCOMMA(yyIndex);
                yyError = r10.select(yyError, yyIndex);
                if (r10.hasValue()) {
                    final Node s11 = (Node) r10.semanticValue();
                    final Result r11 = pDOTS(r10.index);
                    yyError = r11.select(yyError, yyIndex);
                    if (r11.hasValue()) {
                        s10 = Formatting.before1(s11, (Node) r11.semanticValue());
                        yyIndex = r11.index;
                    } else {
                        s10 = null;
                    }
                } else {
                    s10 = null;
                }
                final Result r12 = pRPAR(yyIndex);
                yyError = r12.select(yyError);
                if (r12.hasValue()) {
                    // For "(a, b, ...)": Formals(before1(LPAR, IdList a, b), after1(before1(COMMA,
                    // DOTS), RPAR)).
                    final Node s12 = GNode.create("Formals", s9, Formatting.after1(s10, (Node) r12.semanticValue()));
                    s12.setLocation(location(yyStart));
                    return r12.createValue(s12, yyError);
                }
            }
        }
        return yyError;
    }

    /**
     * Memoized: ExpressionList is parsed at the same index by several rules, and the ShortLambda
     * forms re-parse it right after probing its first expression.
     */
    private Result pExpressionList(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fExpressionList) {
            yyColumn.chunk2.fExpressionList = pExpressionList$1(yyStart);
        }
        return yyColumn.chunk2.fExpressionList;
    }

    /**
     * One expression, then any number of ", expression" pairs. For "1, 2, 3": ExpressionList(1,
     * [before1(',', 2), before1(',', 3)]).
     */
    private Result pExpressionList$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pexpression(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pExpressionList$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("ExpressionList", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    private Result pExpressionList$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk2) {
            yyColumn.chunk2 = new Chunk2();
        }
        if (null == yyColumn.chunk2.fExpressionList$$Star1) {
            yyColumn.chunk2.fExpressionList$$Star1 = pExpressionList$$Star1$1(yyStart);
        }
        return yyColumn.chunk2.fExpressionList$$Star1;
    }

    /**
     * A comma not followed by an expression is left unconsumed; the list ends before it.
     */
    private Result pExpressionList$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOMMA(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pexpression(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pExpressionList$$Star1(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Pair<Node> s2 = (Pair<Node>) r2.semanticValue();
                    return r2.createValue(new Pair<Node>(s1, s2), yyError);
                }
            }
        }
        return new SemanticValue(Pair.<Node>empty(), yyStart, yyError);
    }

    /**
     * Memoized: Assign and both forms of CompAssign start with a variable list at the same index.
     */
    private Result pVariableList(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fVariableList) {
            yyColumn.chunk3.fVariableList = pVariableList$1(yyStart);
        }
        return yyColumn.chunk3.fVariableList;
    }

    /**
     * Comma-separated Variables for the left side of assignments, e.g. "a, t.k, u[1]".
     */
    private Result pVariableList$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pVariable(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pVariableList$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("VariableList", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    private Result pVariableList$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fVariableList$$Star1) {
            yyColumn.chunk3.fVariableList$$Star1 = pVariableList$$Star1$1(yyStart);
        }
        return yyColumn.chunk3.fVariableList$$Star1;
    }

    private Result pVariableList$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOMMA(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pVariable(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pVariableList$$Star1(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Pair<Node> s2 = (Pair<Node>) r2.semanticValue();
                    return r2.createValue(new Pair<Node>(s1, s2), yyError);
                }
            }
        }
        return new SemanticValue(Pair.<Node>empty(), yyStart, yyError);
    }

    /**
     * Memoized: LocalDecls, ForGen, Formals and LocalCompAssign all parse name lists.
     */
    private Result pIdList(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fIdList) {
            yyColumn.chunk3.fIdList = pIdList$1(yyStart);
        }
        return yyColumn.chunk3.fIdList;
    }

    /**
     * Comma-separated Ids; IdList(first, [before1(',', Id), ...]).
     */
    private Result pIdList$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pId(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pIdList$$Star1(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("IdList", s0, (Pair<Node>) r1.semanticValue());
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }

    private Result pIdList$$Star1(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fIdList$$Star1) {
            yyColumn.chunk3.fIdList$$Star1 = pIdList$$Star1$1(yyStart);
        }
        return yyColumn.chunk3.fIdList$$Star1;
    }

    private Result pIdList$$Star1$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pCOMMA(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pId(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = Formatting.before1(s0, (Node) r1.semanticValue());
                final Result r2 = pIdList$$Star1(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Pair<Node> s2 = (Pair<Node>) r2.semanticValue();
                    return r2.createValue(new Pair<Node>(s1, s2), yyError);
                }
            }
        }
        return new SemanticValue(Pair.<Node>empty(), yyStart, yyError);
    }

    /**
     * Memoized: Variable, Call$$Choice1 and PrefixExp each try it at the same start.
     */
    private Result pParenthesized(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fParenthesized) {
            yyColumn.chunk3.fParenthesized = pParenthesized$1(yyStart);
        }
        return yyColumn.chunk3.fParenthesized;
    }

    /**
     * '(' expression ')' giving Parenthesized(round1(LPAR, expr, RPAR)); "(a, b)" fails at the
     * comma.
     */
    private Result pParenthesized$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pLPAR(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pexpression(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = (Node) r1.semanticValue();
                final Result r2 = pRPAR(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = GNode.create("Parenthesized", Formatting.round1(s0, s1, (Node) r2.semanticValue()));
                    s2.setLocation(location(yyStart));
                    return r2.createValue(s2, yyError);
                }
            }
        }
        return yyError;
    }

    /**
     * '[' expression ']' inside a VarTail; not memoized itself, but reached only through the
     * memoized pVarTail$1.
     */
    private Result pSubscript(final int yyStart) throws IOException {

        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pLBRACK(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pexpression(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = (Node) r1.semanticValue();
                final Result r2 = pRBRACK(r1.index);
                yyError = r2.select(yyError);
                if (r2.hasValue()) {
                    final Node s2 = GNode.create("Subscript", Formatting.round1(s0, s1, (Node) r2.semanticValue()));
                    s2.setLocation(location(yyStart));
                    return r2.createValue(s2, yyError);
                }
            }
        }

        return yyError;
    }

    /**
     * Memoized: tried by VarTail after each argument list and by FunctionName$$Star1.
     */
    private Result pSelection(final int yyStart) throws IOException {
        final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
        if (null == yyColumn.chunk3) {
            yyColumn.chunk3 = new Chunk3();
        }
        if (null == yyColumn.chunk3.fSelection) {
            yyColumn.chunk3.fSelection = pSelection$1(yyStart);
        }
        return yyColumn.chunk3.fSelection;
    }

    /**
     * '.' Id. pDOT requires the token text "." exactly, so the ".." of concatenation never starts
     * a selection.
     */
    private Result pSelection$1(final int yyStart) throws IOException {
        ParseError yyError = ParseError.DUMMY;
        final Result r0 = pDOT(yyStart);
        yyError = r0.select(yyError);
        if (r0.hasValue()) {
            final Node s0 = (Node) r0.semanticValue();
            final Result r1 = pId(r0.index);
            yyError = r1.select(yyError);
            if (r1.hasValue()) {
                final Node s1 = GNode.create("Selection", Formatting.before1(s0, (Node) r1.semanticValue()));
                s1.setLocation(location(yyStart));
                return r1.createValue(s1, yyError);
            }
        }
        return yyError;
    }








  /**
   * Memoized entry to the expression ladder; nearly every rule that needs a value calls this,
   * often at an index already tried.
   */
  private Result pexpression(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fexpression) {
      yyColumn.chunk3.fexpression = pexpression$1(yyStart);
    }
    return yyColumn.chunk3.fexpression;
  }

  /**
   * The precedence ladder from loosest to tightest: or_exp, and_exp, eq_ord_exp, concat_exp,
   * sum_exp, prod_exp, unary_exp, power_exp, primary_exp. Each level also admits one family of
   * user-defined operators, chosen by its first character.
   */
  private Result pexpression$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = por_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    } else {
      return yyError;
    }
  }

  /**
   * Call is tried before Variable: Variable alone would stop at "f" in "f(1)" and leave the
   * arguments unparsed.
   */
  private Result pPrefixExp(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pCall(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    yyResult = pVariable(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // Reached only when neither Call nor Variable matches; "(x)" lands here, since Variable needs
    // a tail after a parenthesized head.
    yyResult = pParenthesized(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    return yyError;
  }

  /**
   * Memoized: Args and primary_exp both try table constructors.
   */
  private Result pTable(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fTable) {
      yyColumn.chunk3.fTable = pTable$1(yyStart);
    }
    return yyColumn.chunk3.fTable;
  }

  /**
   * The empty table "{}" is handled first, with or without a tag; otherwise Table$$Split1 parses
   * the fields and this method adds the optional trailing separator and '}'.
   */
  private Result pTable$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Optional table tag.
    int yyIndex1 = yyStart;
    Node yyTag = null;
    yyResult = pTableTag(yyIndex1);
    yyError = yyResult.select(yyError, yyIndex1);
    if (yyResult.hasValue()) {
      yyTag = (Node)yyResult.semanticValue();
      yyIndex1 = yyResult.index;
    }
    // Kept for the EmptyTable node, where the tag becomes the node inside the brace formatting.
    final Node _dollar_1 = yyTag;

    yyResult = pLCURLY(yyIndex1);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_2 = (Node)yyResult.semanticValue();
      final int yyIndex2 = yyResult.index;

      yyResult = pRCURLY(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_4 = (Node)yyResult.semanticValue();
        // EmptyTable(variable formatting: tag as node, then '{' and '}'), e.g. for "`Point{}".
        Node node = GNode.create("EmptyTable", Formatting.variable().addNode(_dollar_1).add(_dollar_2).add(_dollar_4));
        node.setLocation(location(yyStart));
        return yyResult.createValue(node, yyError);
      }
    }

    // Re-reads from yyStart, including the tag; pTableTag is memoized, so the tag is not scanned
    // again.
    yyResult = pTable$$Split1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_3 = (Node)yyResult.semanticValue();
      int yyIndex3 = yyResult.index;

      // Optional trailing separator.
      Node yySep = null;
      yyResult = pTabSep(yyIndex3);
      ParseError yyError4 = yyResult.select(yyError, yyIndex3);
      if (yyResult.hasValue()) {
        yySep = (Node)yyResult.semanticValue();
        yyIndex3 = yyResult.index;
      }
      final Node _dollar_5 = yySep;

      // Closing brace after the optional separator; "{1, 2,}" ends with separator ',' and then
      // '}'.
      yyResult = pRCURLY(yyIndex3);
      yyError = yyResult.select(yyError4);
      if (yyResult.hasValue()) {
        final Node _dollar_6 = (Node)yyResult.semanticValue();
        // The Table node from the split is wrapped with the trailing separator and RCURLY as
        // formatting.
        return yyResult.createValue(Formatting.variable().addNode(_dollar_3).add(_dollar_5).add(_dollar_6), yyError);
      }
    }

    return yyError;
  }

  /**
   * Tag? '{' Field (TabSep Field)*, leaving any trailing separator and the '}' to pTable$1.
   */
  private Result pTable$$Split1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // Optional table tag.
    int yyIndex1 = yyStart;
    Node yyTag = null;
    yyResult = pTableTag(yyIndex1);
    yyError = yyResult.select(yyError, yyIndex1);
    if (yyResult.hasValue()) {
      yyTag = (Node)yyResult.semanticValue();
      yyIndex1 = yyResult.index;
    }

    yyResult = pLCURLY(yyIndex1);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      // _dollar_2 = after1(tag-or-null, LCURLY).
      final Formatting _dollar_2 = Formatting.after1(yyTag, (Node)yyResult.semanticValue());
      final int yyIndex2 = yyResult.index;

      // At least one field is required here; "{}" was handled by pTable$1.
      yyResult = pField(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_3 = (Node)yyResult.semanticValue();
        int yyIndex3 = yyResult.index;
        Pair<Formatting> _dollar_4 = Pair.empty();

        // A separator followed by no field breaks out with yyIndex3 still before that separator,
        // so "{a, }" ends the field list after "a".
        for (;;) {
          yyResult = pTabSep(yyIndex3);
          yyError = yyResult.select(yyError, yyIndex3);
          if (!yyResult.hasValue()) {
            break;
          }
          final Node _dollar_5 = (Node)yyResult.semanticValue();

          yyResult = pField(yyResult.index);
          yyError = yyResult.select(yyError, yyIndex3);
          if (!yyResult.hasValue()) {
            break;
          }
          final Formatting _dollar_6 = Formatting.before1(_dollar_5, (Node)yyResult.semanticValue());
          yyIndex3 = yyResult.index;
          _dollar_4 = new Pair<Formatting>(_dollar_6, _dollar_4);
        }

        // Table(after1(tag, '{'), first field, remaining before1(sep, field) in source order).
        Node node = GNode.create("Table", _dollar_2, _dollar_3, _dollar_4.reverse());
        node.setLocation(location(yyStart));
        return new SemanticValue(node, yyIndex3, yyError);
      }
    }

    return yyError;
  }

  /**
   * Memoized: Table$$Split1 tries a field after each separator, and a failed try is kept for
   * reuse.
   */
  private Result pField(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fField) {
      yyColumn.chunk3.fField = pField$1(yyStart);
    }
    return yyColumn.chunk3.fField;
  }

  /**
   * Three field forms, ordered so the keyed ones win: "[k] = v" gives FieldSubscript, "name = v"
   * gives FieldSelection, anything else is a positional FieldArray.
   */
  private Result pField$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pLBRACK(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = pexpression(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        final int yyIndex2 = yyResult.index;

        yyResult = pRBRACK(yyIndex2);
        yyError = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          final Node _dollar_3 = (Node)yyResult.semanticValue();
          final int yyIndex3 = yyResult.index;

          yyResult = pEQUAL(yyIndex3);
          yyError = yyResult.select(yyError);
          if (yyResult.hasValue()) {
            final Node _dollar_4 = (Node)yyResult.semanticValue();
            // key keeps '[', the key expression as node, ']' and '='.
            final Node key = Formatting.variable().add(_dollar_1).addNode(_dollar_2).add(_dollar_3).add(_dollar_4);
            final int yyIndex4 = yyResult.index;

            yyResult = pexpression(yyIndex4);
            yyError = yyResult.select(yyError);
            if (yyResult.hasValue()) {
              Node node = GNode.create("FieldSubscript", key, (Node)yyResult.semanticValue());
              node.setLocation(location(yyStart));
              return yyResult.createValue(node, yyError);
            }
          }
        }
      }
    }

    // Name form; "x" with no '=' after it fails here and is re-read below as an expression.
    yyResult = pId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex5 = yyResult.index;

      yyResult = pEQUAL(yyIndex5);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting key = Formatting.after1(_dollar_1, (Node)yyResult.semanticValue());
        final int yyIndex6 = yyResult.index;

        yyResult = pexpression(yyIndex6);
        yyError = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          Node node = GNode.create("FieldSelection", key, (Node)yyResult.semanticValue());
          node.setLocation(location(yyStart));
          return yyResult.createValue(node, yyError);
        }
      }
    }

    // Positional value; a list literal "[1, 2]" also ends up here, since the subscript form failed
    // for want of '='.
    yyResult = pexpression(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node node = GNode.create("FieldArray", (Node)yyResult.semanticValue());
      node.setLocation(location(yyStart));
      return yyResult.createValue(node, yyError);
    }

    return yyError;
  }

  /**
   * ',' or ';' between table fields and table-pattern elements, returned as after1(TabSep, token)
   * so both separators give the same node name.
   */
  private Result pTabSep(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pCOMMA(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      Node node = GNode.create("TabSep", false);
      node.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(node, _dollar_1), yyError);
    }

    yyResult = pSEMI(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_2 = (Node)yyResult.semanticValue();
      Node node = GNode.create("TabSep", false);
      node.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(node, _dollar_2), yyError);
    }

    return yyError;
  }

  /**
   * Left-associative: the first and_exp is the seed, and each tail yields an Action that wraps the
   * tree built so far. The Actions are collected in reverse, reversed, and apply runs them in
   * order, so "a or b or c" becomes OR(OR(a, or b), or c).
   */
  private Result por_exp(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pand_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      int yyBase1 = yyResult.index;
      Pair<Action<Node>> yyAction1 = Pair.empty();

      for (;;) {
        // Tails are optional repeats, hence the index form of select; the loop stops at the first
        // position where no tail parses.
        yyResult = por_exp$$Tail1(yyBase1);
        yyError = yyResult.select(yyError, yyBase1);
        if (!yyResult.hasValue()) {
          break;
        }
        @SuppressWarnings("unchecked")
        final Action<Node> yyTail1 = (Action<Node>)yyResult.semanticValue();
        yyBase1 = yyResult.index;
        yyAction1 = new Pair<Action<Node>>(yyTail1, yyAction1);
      }

      final Node yyValue = apply(yyAction1.reverse(), yyArg1, yyStart);
      return new SemanticValue(yyValue, yyBase1, yyError);
    }

    return yyError;
  }

  /**
   * One tail: 'or' and_exp, or an L1-family operator and and_exp. The Action closes over the
   * operator and right operand and receives the left operand later.
   */
  private Result por_exp$$Tail1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    // pKeyword reads any word; the text check keeps only "or", and a mismatch is not added to
    // yyError.
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("or"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = pand_exp(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("OR", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    // User operators of the L1 family (first character tested in pStr_Infix_L1) bind at this
    // loosest level: Infix_1L(left, Op_Infix_L1, right).
    yyResult = pOp_Infix_L1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex2 = yyResult.index;

      yyResult = pand_exp(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("Infix_1L", yyArg, _dollar_1, _dollar_2);
          }
        }, yyError);
      }
    }

    // Neither tail parsed: a message at this index, which por_exp treats as the end of its loop.
    return yyError.select("or_exp expected", yyStart);
  }

  /**
   * Memoized: or_exp and each of its tails start and_exp at positions that backtracking can
   * revisit.
   */
  private Result pand_exp(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk3) {
      yyColumn.chunk3 = new Chunk3();
    }
    if (null == yyColumn.chunk3.fand_exp) {
      yyColumn.chunk3.fand_exp = pand_exp$1(yyStart);
    }
    return yyColumn.chunk3.fand_exp;
  }

  /**
   * Same fold as or_exp one level tighter: "a and b or c" parses "a and b" here first, giving
   * OR(AND(a, and b), or c).
   */
  private Result pand_exp$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = peq_ord_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      int yyBase1 = yyResult.index;
      Pair<Action<Node>> yyAction1 = Pair.empty();

      for (;;) {
        yyResult = pand_exp$$Tail1(yyBase1);
        yyError = yyResult.select(yyError, yyBase1);
        if (!yyResult.hasValue()) {
          break;
        }
        @SuppressWarnings("unchecked")
        final Action<Node> yyTail1 = (Action<Node>)yyResult.semanticValue();
        yyBase1 = yyResult.index;
        yyAction1 = new Pair<Action<Node>>(yyTail1, yyAction1);
      }

      final Node yyValue = apply(yyAction1.reverse(), yyArg1, yyStart);
      return new SemanticValue(yyValue, yyBase1, yyError);
    }

    return yyError;
  }

  /**
   * One tail: 'and' followed by eq_ord_exp, or an L2-family operator (first character tested in
   * pStr_Infix_L2) and eq_ord_exp.
   */
  private Result pand_exp$$Tail1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("and"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = peq_ord_exp(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("AND", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pOp_Infix_L2(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex2 = yyResult.index;

      yyResult = peq_ord_exp(yyIndex2);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("Infix_2L", yyArg, _dollar_1, _dollar_2);
          }
        }, yyError);
      }
    }

    return yyError.select("and_exp expected", yyStart);
  }

  /**
   * Memoized: reached from and_exp and from every and-tail.
   */
  private Result peq_ord_exp(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) {
      yyColumn.chunk4 = new Chunk4();
    }
    if (null == yyColumn.chunk4.feq_ord_exp) {
      yyColumn.chunk4.feq_ord_exp = peq_ord_exp$1(yyStart);
    }
    return yyColumn.chunk4.feq_ord_exp;
  }

  /**
   * Comparisons are left-associative here: "a < b < c" folds to LT(LT(a, <b), <c).
   */
  private Result peq_ord_exp$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pconcat_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      int yyBase1 = yyResult.index;
      Pair<Action<Node>> yyAction1 = Pair.empty();

      for (;;) {
        yyResult = peq_ord_exp$$Tail1(yyBase1);
        yyError = yyResult.select(yyError, yyBase1);
        if (!yyResult.hasValue()) {
          break;
        }
        @SuppressWarnings("unchecked")
        final Action<Node> yyTail1 = (Action<Node>)yyResult.semanticValue();
        yyBase1 = yyResult.index;
        yyAction1 = new Pair<Action<Node>>(yyTail1, yyAction1);
      }

      final Node yyValue = apply(yyAction1.reverse(), yyArg1, yyStart);
      return new SemanticValue(yyValue, yyBase1, yyError);
    }

    return yyError;
  }

  /**
   * Six built-in comparisons, then the L3 family. pSymbol is re-run for each and the whole token
   * is compared; pSymbolCharacter joins "==", "~=", "<=" and ">=", so "<=" never matches the "<"
   * branch.
   */
  private Result peq_ord_exp$$Tail1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("=="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;

      yyResult = pconcat_exp(yyIndex1);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("EQ", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    // "~=" relies on pSymbolCharacter, which accepts '~' only when '=' follows.
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("~="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex3 = yyResult.index;

      yyResult = pconcat_exp(yyIndex3);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("NEQ", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("<="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex4 = yyResult.index;

      yyResult = pconcat_exp(yyIndex4);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("LE", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals(">="))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex5 = yyResult.index;

      yyResult = pconcat_exp(yyIndex5);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("GE", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals("<"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex6 = yyResult.index;

      yyResult = pconcat_exp(yyIndex6);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("LT", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals(">"))) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex7 = yyResult.index;

      yyResult = pconcat_exp(yyIndex7);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Formatting _dollar_2f = Formatting.before1(_dollar_1, (Node)yyResult.semanticValue());
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("GT", yyArg, _dollar_2f);
          }
        }, yyError);
      }
    }

    // Reached when no comparison applies, including when a built-in symbol matched but no
    // concat_exp followed it: for "a <$> b", "<" matches as a symbol, concat_exp fails at "$", and
    // the L3 operator "<$>" is read instead.
    yyResult = pOp_Infix_L3(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node _dollar_1 = (Node)yyResult.semanticValue();
      final int yyIndex8 = yyResult.index;

      yyResult = pconcat_exp(yyIndex8);
      yyError = yyResult.select(yyError);
      if (yyResult.hasValue()) {
        final Node _dollar_2 = (Node)yyResult.semanticValue();
        return yyResult.createValue(new Action<Node>() {
          public Node run(final Node yyArg) {
            return GNode.create("Infix_3L", yyArg, _dollar_1, _dollar_2);
          }
        }, yyError);
      }
    }

    return yyError.select("eq_ord_exp expected", yyStart);
  }

  /**
   * Memoized: concat_exp recurses into itself at the right operand and is the operand of every
   * comparison tail.
   */
  private Result pconcat_exp(int yyStart)
  throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) {
      yyColumn.chunk4 = new Chunk4();
    }
    if (null == yyColumn.chunk4.fconcat_exp) {
      yyColumn.chunk4.fconcat_exp = pconcat_exp$1(yyStart);
    }
    return yyColumn.chunk4.fconcat_exp;
  }

  /**
   * Right-associative: sum_exp, then '..' and a recursive concat_exp, so "a .. b .. c" is CCAT(a,
   * ..CCAT(b, ..c)). If neither '..' nor an R4 operator continues, the plain sum_exp is returned.
   */
  private Result pconcat_exp$1(int yyStart)
  throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyResult;

    yyResult = psum_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyArg1 = (Node)yyResult.semanticValue();
      final int yyIndex1 = yyResult.index;
      ParseError yyError2;

      // Right-associative concatenation.
      yyResult = pSymbol(yyIndex1);
      if (yyResult.hasValue() && (((Node)yyResult.semanticValue()).getTokenText().equals(".."))) {
        final Node _dollar_1 = (Node)yyResult.semanticValue();
        final int yyIndex2 = yyResult.index;

        // Recursion on the right operand gives right association; the left operand is the single
        // sum_exp.
        yyResult = pconcat_exp(yyIndex2);
        yyError2 = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          Node node = GNode.create("CCAT", yyArg1, Formatting.before1(_dollar_1, (Node)yyResult.semanticValue()));
          node.setLocation(location(yyStart));
          return yyResult.createValue(node, yyError2);
        }
      } else {
        // No '..': a message at yyIndex1 joins the errors.
        yyError2 = yyError.select("'..' expected", yyIndex1);
      }

      // R4 family: ':' followed by further operator characters, e.g. "x :: xs" gives Infix_4R(x,
      // Op_Infix_R4, xs), also right-associative.
      yyResult = pOp_Infix_R4(yyIndex1);
      yyError = yyResult.select(yyError2);
      if (yyResult.hasValue()) {
        final Node _dollar_1 = (Node)yyResult.semanticValue();
        final int yyIndex3 = yyResult.index;

        yyResult = pconcat_exp(yyIndex3);
        yyError = yyResult.select(yyError);
        if (yyResult.hasValue()) {
          Node node = GNode.create("Infix_4R", yyArg1, _dollar_1, (Node)yyResult.semanticValue());
          node.setLocation(location(yyStart));
          return yyResult.createValue(node, yyError);
        }
      }
    }

    // No continuation: sum_exp is re-read from the memo at yyStart and returned unchanged.
    yyResult = psum_exp(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    return yyError;
  }



  /**
   * Memoized: concat_exp reads sum_exp at its start twice when no continuation follows.
   */
  private Result psum_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.fsum_exp) {
      column.chunk4.fsum_exp = psum_exp$1(i);
    }
    return column.chunk4.fsum_exp;
  }

  // Left-associative: collect the tail actions, then fold them onto the head.
  private Result psum_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    // For "a - b + c": head a, tails SUB(-b) and ADD(+c), folded to ADD(SUB(a, -b), +c).
    Result result = pprod_exp(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      Node node = (Node) result.semanticValue();
      int index = result.index;
      Pair pair = Pair.empty();
      while (true) {
        Result result1 = psum_exp$$Tail1(index);
        e1 = result1.select(e1, index);
        if (!result1.hasValue()) {
          break;
        }
        Action action = (Action) result1.semanticValue();
        index = result1.index;
        pair = new Pair(action, pair);
      }
      Node node1 = (Node) apply(pair.reverse(), node, i);
      return new SemanticValue(node1, index, e1);
    }
    return e1;
  }

  /**
   * '+' prod_exp, '-' prod_exp, or the L5 family, in that order. "a +- b" never reaches L5: '+'
   * matches and prod_exp reads "-b" as UMINUS, giving ADD(a, +UMINUS(b)).
   */
  private Result psum_exp$$Tail1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("+")) {
      Node node = (Node) result.semanticValue();
      Result result1 = pprod_exp(result.index);
      e = result1.select(e);
      if (result1.hasValue()) {
        // before1 keeps the operator token as formatting in front of the right operand.
        Formatting rhs = Formatting.before1(node, (Node) result1.semanticValue());
        return result1.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("ADD", left, rhs);
          }
        }, e);
      }
    }
    Result result1 = pSymbol(i);
    if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("-")) {
      Node node = (Node) result1.semanticValue();
      Result result2 = pprod_exp(result1.index);
      e = result2.select(e);
      if (result2.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result2.semanticValue());
        return result2.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("SUB", left, rhs);
          }
        }, e);
      }
    }
    // L5 operators start with '+' or with a '-' not followed by '>' (see pStr_Infix_L5); "a ++ b"
    // lands here because prod_exp cannot start at the second '+'.
    Result result2 = pOp_Infix_L5(i);
    ParseError e1 = result2.select(e);
    if (result2.hasValue()) {
      Node op = (Node) result2.semanticValue();
      Result result3 = pprod_exp(result2.index);
      e1 = result3.select(e1);
      if (result3.hasValue()) {
        Node operand = (Node) result3.semanticValue();
        return result3.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("Infix_5L", left, op, operand);
          }
        }, e1);
      }
    }
    // No tail: ends the sum_exp loop.
    return e1.select("sum_exp expected", i);
  }

  /**
   * Memoized: operand of every sum tail and of sum_exp itself.
   */
  private Result pprod_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.fprod_exp) {
      column.chunk4.fprod_exp = pprod_exp$1(i);
    }
    return column.chunk4.fprod_exp;
  }

  /**
   * Same left fold as sum_exp over unary_exp operands: "a * b / c" is DIV(MUL(a, *b), /c).
   */
  private Result pprod_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = punary_exp(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      Node node = (Node) result.semanticValue();
      int index = result.index;
      Pair pair = Pair.empty();
      while (true) {
        Result result1 = pprod_exp$$Tail1(index);
        e1 = result1.select(e1, index);
        if (!result1.hasValue()) {
          break;
        }
        Action action = (Action) result1.semanticValue();
        index = result1.index;
        pair = new Pair(action, pair);
      }
      Node node1 = (Node) apply(pair.reverse(), node, i);
      return new SemanticValue(node1, index, e1);
    }
    return e1;
  }

  /**
   * '*', '/', '%', a backquoted name, or the L6 family. A user operator such as "**" is reached
   * only after the built-in '*' reading fails to find a unary_exp after the first '*'.
   */
  private Result pprod_exp$$Tail1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("*")) {
      Node node = (Node) result.semanticValue();
      Result result1 = punary_exp(result.index);
      e = result1.select(e);
      if (result1.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result1.semanticValue());
        return result1.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("MUL", left, rhs);
          }
        }, e);
      }
    }
    Result result1 = pSymbol(i);
    if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("/")) {
      Node node = (Node) result1.semanticValue();
      Result result2 = punary_exp(result1.index);
      e = result2.select(e);
      if (result2.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result2.semanticValue());
        return result2.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("DIV", left, rhs);
          }
        }, e);
      }
    }
    Result result2 = pSymbol(i);
    if (result2.hasValue() && ((Node) result2.semanticValue()).getTokenText().equals("%")) {
      Node node = (Node) result2.semanticValue();
      Result result3 = punary_exp(result2.index);
      e = result3.select(e);
      if (result3.hasValue()) {
        Formatting rhs = Formatting.before1(node, (Node) result3.semanticValue());
        return result3.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("MOD", left, rhs);
          }
        }, e);
      }
    }
    // Backquoted name used as an infix operator: a `name` b
    Result result3 = pBQUOTchar(i);
    ParseError e1 = result3.select(e);
    if (result3.hasValue()) {
      // pBQUOTchar consumes no spacing, so "a `div` b" works but "a ` div` b" does not.
      Token token = (Token) result3.semanticValue();
      Result result4 = pNameChars(result3.index);
      e1 = result4.select(e1);
      if (result4.hasValue()) {
        Node node = (Node) result4.semanticValue();
        Result result5 = pBQUOT(result4.index);
        e1 = result5.select(e1);
        if (result5.hasValue()) {
          // The name keeps both backquotes as formatting: round1(`, name, `).
          Formatting name = Formatting.round1(token, node, (Node) result5.semanticValue());
          Result result6 = punary_exp(result5.index);
          e1 = result6.select(e1);
          if (result6.hasValue()) {
            Node operand = (Node) result6.semanticValue();
            return result6.createValue(new Action<Node>() {
              @Override
              public Node run(Node left) {
                // NAME_INFIX(left, name, right), e.g. a `div` b.
                return GNode.create("NAME_INFIX", left, name, operand);
              }
            }, e1);
          }
        }
      }
    }
    Result result4 = pOp_Infix_L6(i);
    ParseError e2 = result4.select(e1);
    if (result4.hasValue()) {
      Node op = (Node) result4.semanticValue();
      Result result5 = punary_exp(result4.index);
      e2 = result5.select(e2);
      if (result5.hasValue()) {
        Node operand = (Node) result5.semanticValue();
        return result5.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("Infix_6L", left, op, operand);
          }
        }, e2);
      }
    }
    // No tail: ends the prod_exp loop.
    return e2.select("prod_exp expected", i);
  }

  /**
   * Memoized: operand of every product tail and target of each prefix operator's recursion.
   */
  private Result punary_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.funary_exp) {
      column.chunk4.funary_exp = punary_exp$1(i);
    }
    return column.chunk4.funary_exp;
  }

  /**
   * Prefix operators recurse into unary_exp, so they nest and associate to the right: "- - x" is
   * UMINUS(-UMINUS(-x)). Only when none applies is power_exp parsed, so "-x^2" is UMINUS(POW(x,
   * ^2)) and the power binds tighter.
   */
  private Result punary_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("-")) {
      Node node = (Node) result.semanticValue();
      Result result1 = punary_exp(result.index);
      e = result1.select(e);
      if (result1.hasValue()) {
        Node node1 = GNode.create("UMINUS", Formatting.before1(node, (Node) result1.semanticValue()));
        node1.setLocation(location(i));
        return result1.createValue(node1, e);
      }
    }
    Result result1 = pSymbol(i);
    if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("#")) {
      Node node = (Node) result1.semanticValue();
      Result result2 = punary_exp(result1.index);
      e = result2.select(e);
      if (result2.hasValue()) {
        Node node1 = GNode.create("LENGTH", Formatting.before1(node, (Node) result2.semanticValue()));
        node1.setLocation(location(i));
        return result2.createValue(node1, e);
      }
    }
    // 'not' is a keyword, matched as a whole word.
    Result result2 = pKeyword(i);
    if (result2.hasValue() && ((Node) result2.semanticValue()).getTokenText().equals("not")) {
      Node node = (Node) result2.semanticValue();
      Result result3 = punary_exp(result2.index);
      e = result3.select(e);
      if (result3.hasValue()) {
        Node node1 = GNode.create("NOT", Formatting.before1(node, (Node) result3.semanticValue()));
        node1.setLocation(location(i));
        return result3.createValue(node1, e);
      }
    }
    // R7 prefix family; the built-in '#' is tried first, so a run starting with '#' reaches this
    // branch only when the length reading fails.
    Result result3 = pOp_Prefix_R7(i);
    ParseError e1 = result3.select(e);
    if (result3.hasValue()) {
      Node node = (Node) result3.semanticValue();
      Result result4 = punary_exp(result3.index);
      e1 = result4.select(e1);
      if (result4.hasValue()) {
        // Prefix(operator node, operand).
        Node node1 = GNode.create("Prefix", node, (Node) result4.semanticValue());
        node1.setLocation(location(i));
        return result4.createValue(node1, e1);
      }
    }
    // No prefix: defer to power_exp, which handles '^' and the R8 family.
    Result result4 = ppower_exp(i);
    ParseError e2 = result4.select(e1);
    if (result4.hasValue()) {
      return result4.createValue((Node) result4.semanticValue(), e2);
    }
    return e2.select("unary_exp expected", i);
  }

  // Right-associative: the right operand is parsed as a unary expression.
  private Result ppower_exp(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    // Not memoized itself; it is reached only through the memoized punary_exp.
    Result result = pprimary_exp(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      Node node = (Node) result.semanticValue();
      int index = result.index;
      Result result1 = pSymbol(index);
      ParseError e2;
      // The right operand is a unary_exp, which loops back into power_exp, so "2 ^ 3 ^ 2" is
      // POW(2, ^POW(3, ^2)) and "2 ^ -1" is allowed.
      if (result1.hasValue() && ((Node) result1.semanticValue()).getTokenText().equals("^")) {
        Node node1 = (Node) result1.semanticValue();
        Result result2 = punary_exp(result1.index);
        e2 = result2.select(e1);
        if (result2.hasValue()) {
          Node node2 = GNode.create("POW", node, Formatting.before1(node1, (Node) result2.semanticValue()));
          node2.setLocation(location(i));
          return result2.createValue(node2, e2);
        }
      } else {
        e2 = e1.select("'^' expected", index);
      }
      // R8 family: operators starting with '^' and longer than it; "a ^^ b" arrives here because
      // unary_exp cannot start at the second '^'.
      Result result2 = pOp_Infix_R8(index);
      e1 = result2.select(e2);
      if (result2.hasValue()) {
        Node node1 = (Node) result2.semanticValue();
        Result result3 = punary_exp(result2.index);
        e1 = result3.select(e1);
        if (result3.hasValue()) {
          Node node2 = GNode.create("Infix_8R", node, node1, (Node) result3.semanticValue());
          node2.setLocation(location(i));
          return result3.createValue(node2, e1);
        }
      }
    }
    // Plain primary, re-read from the memo.
    Result result1 = pprimary_exp(i);
    ParseError e2 = result1.select(e1);
    if (result1.hasValue()) {
      return result1.createValue((Node) result1.semanticValue(), e2);
    }
    return e2;
  }

  /**
   * Memoized: power_exp reads primary_exp at the same index twice when no power operator follows.
   */
  private Result pprimary_exp(int i) throws IOException {
    HyperLuaParserColumn column = (HyperLuaParserColumn) column(i);
    if (null == column.chunk4) {
      column.chunk4 = new Chunk4();
    }
    if (null == column.chunk4.fprimary_exp) {
      column.chunk4.fprimary_exp = pprimary_exp$1(i);
    }
    return column.chunk4.fprimary_exp;
  }

  /**
   * Ordered alternatives: Number, String, nil/true/false, '...', table, 'function' lambda,
   * call/variable/parenthesized, short lambda, 'fun' lambda and list literal.
   */
  private Result pprimary_exp$1(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pNumber(i);
    ParseError e1 = result.select(e);
    if (result.hasValue()) {
      return result.createValue((Node) result.semanticValue(), e1);
    }
    // String precedes the list literal, so "[[1]]" is read as a long string rather than a list
    // holding a list.
    Result result1 = pString(i);
    ParseError e2 = result1.select(e1);
    if (result1.hasValue()) {
      return result1.createValue((Node) result1.semanticValue(), e2);
    }
    // nil, true and false each re-read the keyword at i and compare its text; the literal becomes
    // a childless node followed by its keyword token.
    Result result2 = pKeyword(i);
    if (result2.hasValue() && ((Node) result2.semanticValue()).getTokenText().equals("nil")) {
      Node node = (Node) result2.semanticValue();
      Node node1 = GNode.create("NIL", false);
      node1.setLocation(location(i));
      return result2.createValue(Formatting.after1(node1, node), e2);
    }
    Result result3 = pKeyword(i);
    if (result3.hasValue() && ((Node) result3.semanticValue()).getTokenText().equals("true")) {
      Node node = (Node) result3.semanticValue();
      Node node1 = GNode.create("TRUE", false);
      node1.setLocation(location(i));
      return result3.createValue(Formatting.after1(node1, node), e2);
    }
    Result result4 = pKeyword(i);
    if (result4.hasValue() && ((Node) result4.semanticValue()).getTokenText().equals("false")) {
      Node node = (Node) result4.semanticValue();
      Node node1 = GNode.create("FALSE", false);
      node1.setLocation(location(i));
      return result4.createValue(Formatting.after1(node1, node), e2);
    }
    // "..." as a value, e.g. in "return ...".
    Result result5 = pDOTS(i);
    ParseError e3 = result5.select(e2);
    if (result5.hasValue()) {
      return result5.createValue((Node) result5.semanticValue(), e3);
    }
    Result result6 = pTable(i);
    ParseError e4 = result6.select(e3);
    if (result6.hasValue()) {
      return result6.createValue((Node) result6.semanticValue(), e4);
    }
    // Lambda is tried before PrefixExp; 'function' is a keyword, so PrefixExp could not read it
    // anyway.
    Result result7 = pLambda(i);
    ParseError e5 = result7.select(e4);
    if (result7.hasValue()) {
      return result7.createValue((Node) result7.semanticValue(), e5);
    }
    Result result8 = pPrefixExp(i);
    ParseError e6 = result8.select(e5);
    if (result8.hasValue()) {
      return result8.createValue((Node) result8.semanticValue(), e6);
    }
    // Short lambdas start with 'fn' or '=>', pattern lambdas with 'fun'; none of these can start a
    // PrefixExp.
    Result result9 = pShortLambda(i);
    ParseError e7 = result9.select(e6);
    if (result9.hasValue()) {
      return result9.createValue((Node) result9.semanticValue(), e7);
    }
    Result result10 = pLambdaPM(i);
    ParseError e8 = result10.select(e7);
    if (result10.hasValue()) {
      return result10.createValue((Node) result10.semanticValue(), e8);
    }
    // List literal: "[]" or "[" exp_list "]"
    Result result11 = pLBRACK(i);
    ParseError e9 = result11.select(e8);
    if (result11.hasValue()) {
      Node node = (Node) result11.semanticValue();
      int index = result11.index;
      Result result12 = pRBRACK(index);
      ParseError e10 = result12.select(e9);
      if (result12.hasValue()) {
        Node node1 = (Node) result12.semanticValue();
        // NullList for "[]": a childless node with both brackets as formatting.
        Node node2 = GNode.create("NullList", false);
        node2.setLocation(location(i));
        return result12.createValue(Formatting.variable().addNode(node2).add(node).add(node1), e10);
      }
      Result result13 = pExpressionList(index);
      e9 = result13.select(e10);
      if (result13.hasValue()) {
        Node node1 = (Node) result13.semanticValue();
        Result result14 = pRBRACK(result13.index);
        e9 = result14.select(e9);
        if (result14.hasValue()) {
          // ConsList(round1('[', ExpressionList, ']')) for "[1, 2, 3]".
          Node node2 = GNode.create("ConsList",
              Formatting.round1(node, node1, (Node) result14.semanticValue()));
          node2.setLocation(location(i));
          return result14.createValue(node2, e9);
        }
      }
    }
    // No primary form matched at i.
    return e9.select("primary_exp expected", i);
  }

  /**
   * Token rules like this one ask pSymbol for the next symbol, which has already absorbed its
   * trailing spacing, and accept only an exact text match. The result is after1(childless DOTS
   * node, symbol formatting) located at i.
   */
  private Result pDOTS(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("...")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("DOTS", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("DOTS expected", i);
  }

  private Result pDOT(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    // Exact "." only; ".." and "..." come back from pSymbol as longer tokens and are rejected.
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(".")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("DOT", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("DOT expected", i);
  }

  private Result pLPAR(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("(")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("LPAR", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("LPAR expected", i);
  }

  private Result pRPAR(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(")")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("RPAR", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("RPAR expected", i);
  }

  private Result pCOLON(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    // pSymbolCharacter returns a single ':' even before another ':', so "::" reads here as two
    // COLON tokens.
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(":")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("COLON", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("COLON expected", i);
  }

  private Result pSEMI(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(";")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("SEMI", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("SEMI expected", i);
  }

  private Result pCOMMA(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals(",")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("COMMA", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("COMMA expected", i);
  }

  private Result pEQUAL(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    // A lone '='; the "==" token produced by pSymbolCharacter never matches, so a comparison is
    // not split into two '=' tokens.
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("=")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("EQUAL", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("EQUAL expected", i);
  }

  private Result pLBRACK(int i) throws IOException {
    ParseError e = ParseError.DUMMY;
    Result result = pSymbol(i);
    if (result.hasValue() && ((Node) result.semanticValue()).getTokenText().equals("[")) {
      Node node = (Node) result.semanticValue();
      Node node1 = GNode.create("LBRACK", false);
      node1.setLocation(location(i));
      return result.createValue(Formatting.after1(node1, node), e);
    }
    return e.select("LBRACK expected", i);
  }



  private Result pRBRACK(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("]")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("RBRACK", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("RBRACK expected", yyStart);
    }
  }
  
  private Result pLCURLY(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("{")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("LCURLY", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("LCURLY expected", yyStart);
    }
  }
  
  private Result pRCURLY(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("}")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("RCURLY", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("RCURLY expected", yyStart);
    }
  }
  
  private Result pBREAK(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // Keyword rules compare the whole word returned by pKeyword, so "breaker" is not BREAK;
    // pKeyword has also absorbed the trailing spacing.
    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("break")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("BREAK", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("BREAK expected", yyStart);
    }
  }
  
  private Result pDO(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("do")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("DO", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("DO expected", yyStart);
    }
  }

  private Result pELSE(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("else")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("ELSE", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("ELSE expected", yyStart);
    }
  }
  
  private Result pELSEIF(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("elseif")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("ELSEIF", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("ELSEIF expected", yyStart);
    }
  }

  private Result pEND(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // 'end' closes Do, While, Cond, both for loops, functions, lambdas, Cases and pattern
    // functions; blocks stop before it because no statement can start with a keyword name.
    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("end")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("END", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("END expected", yyStart);
    }
  }
  
  private Result pFOR(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("for")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FOR", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FOR expected", yyStart);
    }
  }

  private Result pFUNCTION(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("function")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FUNCTION", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FUNCTION expected", yyStart);
    }
  }

  private Result pIF(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // Used as the Cond lookahead, as the first clause keyword, and as the guard keyword in
    // GuardedPattern.
    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("if")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("IF", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("IF expected", yyStart);
    }
  }

  private Result pIN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("in")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("IN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("IN expected", yyStart);
    }
  }

  private Result pLOCAL(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("local")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("LOCAL", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("LOCAL expected", yyStart);
    }
  }  

  private Result pREPEAT(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("repeat")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("REPEAT", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("REPEAT expected", yyStart);
    }
  }

  private Result pRETURN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
  
    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("return")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("RETURN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("RETURN expected", yyStart);
    }
  }  

  private Result pTHEN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("then")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("THEN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("THEN expected", yyStart);
    }
  }

  private Result pUNTIL(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("until")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("UNTIL", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("UNTIL expected", yyStart);
    }
  }  

  private Result pWHILE(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("while")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("WHILE", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("WHILE expected", yyStart);
    }
  }

  private Result pBQUOTchar(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // The backquote is read by pExCharacter without spacing; the Token is rebuilt from the raw
    // text between yyStart and the index reached.
    final Result yyResult = pExCharacter(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("`")) {
      final Token yyResult1 = new Token(difference(yyStart, yyResult.index));
      yyResult1.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult1, yyError);
    } else {
      return yyError.select("b q u o tchar expected", yyStart);
    }
  }

  private Result pBQUOT(final int yyStart) throws IOException {
      ParseError yyError = ParseError.DUMMY;
  
      // Closing backquote; unlike pBQUOTchar it goes through pExSymbol and so absorbs spacing
      // after it.
      final Result yyResult = pExSymbol(yyStart);
      if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("`")) {
        final Node yyResult1 = (Node)yyResult.semanticValue();
        final Node yyResult2 = GNode.create("BQUOT", false);
        yyResult2.setLocation(location(yyStart));
        
        return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
      } else {
        return yyError.select("BQUOT expected", yyStart);
      }
    }
  
  private Result pCONS(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // pExCharacter joins ':' ':' into "::" and refuses a lone ':', so CONS never matches a single
    // colon.
    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("::")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("CONS", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("CONS expected", yyStart);
    }
  }  

  private Result pDARROW(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // '=>' for short lambdas; pExCharacter accepts '=' here only when '>' follows.
    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("=>")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("DARROW", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("DARROW expected", yyStart);
    }
  }

  private Result pSARROW(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // '->' between the patterns of a clause and its body.
    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("->")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("SARROW", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("SARROW expected", yyStart);
    }
  }

  private Result pDOLLAR(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // A single '$' for the dollar argument form.
    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("$")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("DOLLAR", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("DOLLAR expected", yyStart);
    }
  }

  private Result pBAR(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // '|' separates clauses in PatMatch and alternatives in OrPat and $$Shared1.
    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("|")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("BAR", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("BAR expected", yyStart);
    }
  }

  private Result pAT(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // '@' of an as-pattern.
    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("@")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("AT", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("AT expected", yyStart);
    }
  }

  private Result pFN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // fn, case, of and fun are also in LUA_KEYWORDS, so they cannot double as names.
    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("fn")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FN expected", yyStart);
    }
  }

  private Result pCASE(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("case")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("CASE", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("CASE expected", yyStart);
    }
  }

  private Result pOF(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("of")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("OF", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("OF expected", yyStart);
    }
  }

  private Result pFUN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("fun")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FUN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FUN expected", yyStart);
    }
  }

  // LowerId<-LowerName
  private Result pLowerId(final int yyStart) throws IOException {
    // Memoized because pPat, pPat$$Choice1 and pPat$$Choice2 all try LowerId, sometimes at the
    // same index.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fLowerId) {
      yyColumn.chunk4.fLowerId = pLowerId$1(yyStart);
    }

    return yyColumn.chunk4.fLowerId;
  }

  private Result pLowerId$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pLowerName(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      // LowerId(name formatting).
      final Node yyResult2 = GNode.create("LowerId", yyResult1);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult2, yyError);
    } else {
      return yyError;
    }
  }

  // UpperId<-UpperName
  private Result pUpperId(final int yyStart) throws IOException {
    // Memoized: used by TableTag, by pPat and by pPat$$Choice2.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fUpperId) {
      yyColumn.chunk4.fUpperId = pUpperId$1(yyStart);
    }

    return yyColumn.chunk4.fUpperId;
  }
  
  private Result pUpperId$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pUpperName(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("UpperId", yyResult1);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult2, yyError);
    } else {
      return yyError;
    }
  }

  // WildId<-WildName
  private Result pWildId(final int yyStart) throws IOException {
    // Memoized: tried by pPat$$Choice1 and again by pPat at the same index.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fWildId) {
      yyColumn.chunk4.fWildId = pWildId$1(yyStart);
    }

    return yyColumn.chunk4.fWildId;
  }

  private Result pWildId$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pWildName(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("WildId", yyResult1);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult2, yyError);
    } else {
      return yyError;
    }
  }

  // TableTag <- ` UpperId
  private Result pTableTag(final int yyStart) throws IOException {
    // Memoized: pTable$1 and pTable$$Split1 both try the tag at the same index.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fTableTag) {
      yyColumn.chunk4.fTableTag = pTableTag$1(yyStart);
    }

    return yyColumn.chunk4.fTableTag;
  }

  private Result pTableTag$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    // The tag is a backquote immediately followed by an UpperId, as in "`Point{...}".
    final Result yyResult = pBQUOTchar(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Token yyResult1 = (Token)yyResult.semanticValue();
      
      final Result yyResult2 = pUpperId(yyResult.index);
      yyError = yyResult2.select(yyError);
      if (yyResult2.hasValue()) {
        final Node yyResult3 = (Node)yyResult2.semanticValue();
        
        // TableTag(before1(backquote token, UpperId)).
        final Node yyResult4 = GNode.create("TableTag", Formatting.before1(yyResult1, yyResult3));
        yyResult4.setLocation(location(yyStart));
        
        return yyResult2.createValue(yyResult4, yyError);
      }
    }

    return yyError;
  }
  
  // Operators <- ( list of all possible ops)
  private Result pOperators(final int yyStart) throws IOException {
    // Used inside "( ... )" by pId. Each family demands a different first character, so at most
    // one of these can match and the order only affects error merging; a run beginning with '$'
    // fits no family and cannot be named this way.
    ParseError yyError = ParseError.DUMMY;
    final Result yyResult = pStr_Infix_L1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    final Result yyResult1 = pStr_Infix_L2(yyStart);
    yyError = yyResult1.select(yyError);
    if (yyResult1.hasValue()) {
      return yyResult1.createValue((Node)yyResult1.semanticValue(), yyError);
    }
    final Result yyResult2 = pStr_Infix_L3(yyStart);
    yyError = yyResult2.select(yyError);
    if (yyResult2.hasValue()) {
      return yyResult2.createValue((Node)yyResult2.semanticValue(), yyError);
    }
    
    final Result yyResult3 = pStr_Infix_R4(yyStart);
    yyError = yyResult3.select(yyError);
    if (yyResult3.hasValue()) {
      return yyResult3.createValue((Node)yyResult3.semanticValue(), yyError);
    }
    
    final Result yyResult4 = pStr_Infix_L5(yyStart);
    yyError = yyResult4.select(yyError);
    if (yyResult4.hasValue()) {
      return yyResult4.createValue((Node)yyResult4.semanticValue(), yyError);
    }
    
    final Result yyResult5 = pStr_Infix_L6(yyStart);
    yyError = yyResult5.select(yyError);
    if (yyResult5.hasValue()) {
      return yyResult5.createValue((Node)yyResult5.semanticValue(), yyError);
    }
    final Result yyResult6 = pStr_Prefix_R7(yyStart);
    yyError = yyResult6.select(yyError);
    if (yyResult6.hasValue()) {
      return yyResult6.createValue((Node)yyResult6.semanticValue(), yyError);
    }
    final Result yyResult7 = pStr_Infix_R8(yyStart);
    yyError = yyResult7.select(yyError);
    if (yyResult7.hasValue()) {
      return yyResult7.createValue((Node)yyResult7.semanticValue(), yyError);
    }
    return yyError;
  }



    /**
     * Parse for the <code>compoundLuaOp</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCompoundLuaOp(final int index) throws IOException {
        // The operator part of a compound assignment: one of seven symbols or the keywords 'or'
        // and 'and', returned as is. Spacing between the operator and '=' is allowed because each
        // token absorbs its spacing, so "x + = 1" parses like "x += 1".
        ParseError error = ParseError.DUMMY;
        final Result result0 = this.pSymbol(index);
        if (result0.hasValue() && ((Node)result0.semanticValue()).getTokenText().equals("^")) {
            return result0.createValue(((Node)result0.semanticValue()), error);
        }
        final Result result1 = this.pSymbol(index);
        // ".." is one token from pSymbolCharacter, so "s ..= t" works.
        if (result1.hasValue() && ((Node)result1.semanticValue()).getTokenText().equals("..")) {
            return result1.createValue(((Node)result1.semanticValue()), error);
        }
        final Result result2 = this.pSymbol(index);
        if (result2.hasValue() && ((Node)result2.semanticValue()).getTokenText().equals("+")) {
            return result2.createValue(((Node)result2.semanticValue()), error);
        }
        final Result result3 = this.pSymbol(index);
        if (result3.hasValue() && ((Node)result3.semanticValue()).getTokenText().equals("-")) {
            return result3.createValue(((Node)result3.semanticValue()), error);
        }
        final Result result4 = this.pSymbol(index);
        if (result4.hasValue() && ((Node)result4.semanticValue()).getTokenText().equals("*")) {
            return result4.createValue(((Node)result4.semanticValue()), error);
        }
        final Result result5 = this.pSymbol(index);
        if (result5.hasValue() && ((Node)result5.semanticValue()).getTokenText().equals("/")) {
            return result5.createValue(((Node)result5.semanticValue()), error);
        }
        final Result result6 = this.pSymbol(index);
        if (result6.hasValue() && ((Node)result6.semanticValue()).getTokenText().equals("%")) {
            return result6.createValue(((Node)result6.semanticValue()), error);
        }
        final Result result7 = this.pKeyword(index);
        if (result7.hasValue() && ((Node)result7.semanticValue()).getTokenText().equals("or")) {
            return result7.createValue(((Node)result7.semanticValue()), error);
        }
        final Result result8 = this.pKeyword(index);
        if (result8.hasValue() && ((Node)result8.semanticValue()).getTokenText().equals("and")) {
            return result8.createValue(((Node)result8.semanticValue()), error);
        }
        return error.select("compound lua op expected", index);
    }

    /**
     * Parse for the <code>ShortLambda</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pShortLambda(final int index) throws IOException {
        // Four forms: 'fn' params '=>' list 'end', 'fn' params '=>' expression 'end', '=>' list,
        // and '=>' expression. The list forms come first because a single-expression form would
        // otherwise succeed on the first expression and leave ", ..." behind.
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;
        Result result5;
        Result result6;

        /* Try Choice 1. */
        result0 = this.pFN(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node node0 = ((Node)result0.semanticValue());
            // Split1 needs at least two expressions after '=>'; its value is wrapped with FN as
            // formatting.
            result1 = this.pShortLambda$$Split1(result0.index);
            error = result1.select(error);
            if (result1.hasValue()) {
                return result1.createValue(Formatting.before1(node0, ((Node)result1.semanticValue())), error);
            }
        }

        /* Try Choice 2. */
        result1 = this.pFN(index);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node node0 = ((Node)result1.semanticValue());
            // Split2: a single-expression body closed by 'end'.
            result2 = this.pShortLambda$$Split2(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                return result2.createValue(Formatting.before1(node0, ((Node)result2.semanticValue())), error);
            }
        }

        /* Try Choice 3. */
        result2 = this.pDARROW(index);
        error = result2.select(error);
        if (result2.hasValue()) {
            final Node node0 = ((Node)result2.semanticValue());
            // Probe: an expression then a comma shows the body is a list. The list itself is then
            // re-parsed from just after '=>', reusing the memoized first expression.
            result3 = this.pexpression(result2.index);
            error = result3.select(error);
            if (result3.hasValue()) {
                result4 = this.pCOMMA(result3.index);
                error = result4.select(error);
                if (result4.hasValue()) {
                    // This form has no parameter lists; the arrow is kept as after1(null, DARROW).
                    final Formatting annotation0_0 = Formatting.after1(null, node0);
                    // The list has no closing keyword, so in an argument list "g(=> x, y)" both x
                    // and y belong to one lambda's body.
                    result5 = this.pExpressionList(result2.index);
                    error = result5.select(error);
                    if (result5.hasValue()) {
                        final Node result = GNode.create("ShortLambda", annotation0_0, (Node)result5.semanticValue());
                        result.setLocation(this.location(index));
                        return result5.createValue(result, error);
                    }
                }
            }
        }

        /* Try Choice 4. */
        result5 = this.pDARROW(index);
        error = result5.select(error);
        if (result5.hasValue()) {
            final Formatting annotation0_0 = Formatting.after1(null, ((Node)result5.semanticValue()));
            result6 = this.pexpression(result5.index);
            error = result6.select(error);
            if (result6.hasValue()) {
                // Single-expression body: ShortLambda(after1(null, DARROW), expression).
                final Node result = GNode.create("ShortLambda", annotation0_0, (Node)result6.semanticValue());
                result.setLocation(this.location(index));
                return result6.createValue(result, error);
            }
        }

        return error;
    }


    /**
     * Parse for the <code>ShortLambda$$Split1</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pShortLambda$$Split1(final int index) throws IOException {
        // Zero or more Formals groups, so "fn (a)(b) => a, b end" takes two parameter lists and
        // "fn => 1, 2 end" takes none.
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;
        Result result5;

        /* Try Production A. */
        int index0 = index;
        Pair<Node> list0 = Pair.empty();
        // A failing Formals consumes nothing, so the loop ends at the arrow.
        for (;;) {
            result0 = this.pFormals(index0);
            error = result0.select(error, index0);
            if (result0.hasValue()) {
                final Node value0 = ((Node)result0.semanticValue());
                index0 = result0.index;
                list0 = new Pair<Node>(value0, list0);
                continue;
            }
            break;
        }
        // Restores source order after prepending.
        list0 = list0.reverse();
        result1 = this.pDARROW(index0);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pexpression(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                result3 = this.pCOMMA(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    // As in choice 3, the comma probe only decides; the ExpressionList is re-read
                    // from just after the arrow.
                    result4 = this.pExpressionList(result1.index);
                    error = result4.select(error);
                    if (result4.hasValue()) {
                        final Node visit0_2 = ((Node)result4.semanticValue());
                        result5 = this.pEND(result4.index);
                        error = result5.select(error);
                        if (result5.hasValue()) {
                            // ShortLambda(parameter lists, round1(DARROW, body, END)).
                            final Node result = GNode.create("ShortLambda", list0, Formatting.round1(visit0_0, visit0_2, ((Node)result5.semanticValue())));
                            result.setLocation(this.location(index));
                            return result5.createValue(result, error);
                        }
                    }
                }
            }
        }

        return error;
    }

    /**
     * Parse for the <code>ShortLambda$$Split2</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pShortLambda$$Split2(final int index) throws IOException {
        // Same as Split1 with a single-expression body, e.g. "fn (x) => x * 2 end".
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;

        /* Try Production A. */
        int index0 = index;
        Pair<Node> list0 = Pair.empty();
        for (;;) {
            result0 = this.pFormals(index0);
            error = result0.select(error, index0);
            if (result0.hasValue()) {
                final Node value0 = ((Node)result0.semanticValue());
                index0 = result0.index;
                list0 = new Pair<Node>(value0, list0);
                continue;
            }
            break;
        }
        list0 = list0.reverse();
        result1 = this.pDARROW(index0);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pexpression(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                final Node visit0_1 = ((Node)result2.semanticValue());
                result3 = this.pEND(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    final Node result = GNode.create("ShortLambda", list0, Formatting.round1(visit0_0, visit0_1, ((Node)result3.semanticValue())));
                    result.setLocation(this.location(index));
                    return result3.createValue(result, error);
                }
            }
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L1</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L1(final int index) throws IOException {
        // Wraps the OP_CHARS formatting in a node named for the family, located at index; the
        // other Op_ methods below do the same for their families.
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L1(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L1", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L2</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L2(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L2(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L2", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L3</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L3(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L3(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L3", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_R4</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_R4(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_R4(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_R4", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L5</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L5(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L5(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L5", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_L6</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_L6(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_L6(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_L6", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Prefix_R7</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Prefix_R7(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Prefix_R7(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Prefix_R7", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Op_Infix_R8</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pOp_Infix_R8(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;

        result0 = this.pStr_Infix_R8(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node result = GNode.create("Op_Infix_R8", (Node)result0.semanticValue());
            result.setLocation(this.location(index));
            return result0.createValue(result, error);
        }

        return error;
    }

    /**
     * Parse for the <code>Str_Infix_L1</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L1(final int index) throws IOException {
        // The first character only selects the family; pOP_CHARS then reads the whole run of
        // operator characters from the same index, first character included, plus its trailing
        // spacing. The run is greedy, so the operator is every operator character up to the first
        // other character.
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        if ((33) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ l1 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L2</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L2(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        if ((38) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ l2 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L3</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L3(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // Choice 0 takes runs starting with 60, 62 or 126; pSymbolCharacter maps these to "<", ">"
        // and the '~' of "~=".
        if (-1 != cid0 && ((60) == cid0 || 62 == cid0 || 126 == cid0)) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        /* Try Choice 1. */

        cid0 = character(index);
        // Choice 1: a run starting with 61, which pSymbolCharacter maps to "=", counts only if
        // another operator character follows, so a lone "=" is never an operator but "=<" or "==>"
        // is.
        if ((61) == cid0) {
            // The peek at index+1 uses pOP_CHAR, which reads one character without spacing; its
            // value is dropped.
            result1 = this.pOP_CHAR(index+1);
            error = result1.select(error);
            if (result1.hasValue()) {
                final Result result = this.pOP_CHARS(index);
                error = result.select(error);
                if (result.hasValue()) {
                    return result.createValue(((Node)result.semanticValue()), error);
                }
            }
        }

        return error.select("str_ infix_ l3 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_R4</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_R4(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // ':' must be followed by another operator character, so a lone colon stays free for
        // method calls and typed patterns, while "::" forms an R4 operator.
        if ((58) == cid0) {
            result0 = this.pOP_CHAR(index+1);
            error = result0.select(error);
            if (result0.hasValue()) {
                final Result result = this.pOP_CHARS(index);
                error = result.select(error);
                if (result.hasValue()) {
                    return result.createValue(((Node)result.semanticValue()), error);
                }
            }
        }

        return error.select("str_ infix_ r4 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L5</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L5(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // Runs starting with 43, which pSymbolCharacter maps to "+".
        if ((43) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        /* Try Choice 1: a minus that does not start a single arrow. */

        do {
            cid0 = character(index);
            if ((45) == cid0) {
                // A '-' run is refused when it begins "->", so a clause guard such as "n > 0 ->
                // ..." ends before the arrow instead of reading "->" as an operator.
                result1 = this.pSARROW(index);
                if (!(result1.hasValue())) {
                    result2 = this.pOP_CHARS(index);
                    error = result2.select(error);
                    if (result2.hasValue()) {
                        return result2.createValue(((Node)result2.semanticValue()), error);
                    }
                } else {
                    error = error.select("str_ infix_ l5 expected", index);
                }
            }

            // The do/while(false) runs once; break leaves it for the shared failure return.
            break;
        } while (false);

        return error.select("str_ infix_ l5 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_L6</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_L6(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // Runs starting with 37, 42 or 47, which pSymbolCharacter maps to "%", "*" and "/".
        if (-1 != cid0 && ((37) == cid0 || 42 == cid0 || 47 == cid0)) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ l6 expected", index);
    }

    /**
     * Parse for the <code>Str_Prefix_R7</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Prefix_R7(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // Prefix family: runs starting with 35 ("#" in pSymbolCharacter), 63, 64 or 92.
        if (-1 != cid0 && ((35) == cid0 || (63 <= cid0 && 64 >= cid0) || 92 == cid0)) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ prefix_ r7 expected", index);
    }

    /**
     * Parse for the <code>Str_Infix_R8</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pStr_Infix_R8(final int index) throws IOException {
        ParseError error = ParseError.DUMMY;
        Result result0;
        int   cid0;

        /* Try Choice 0. */

        cid0 = character(index);
        // Runs starting with 94, which pSymbolCharacter maps to "^".
        if ((94) == cid0) {
            result0 = this.pOP_CHARS(index);
            error = result0.select(error);
            if (result0.hasValue()) {
                return result0.createValue(((Node)result0.semanticValue()), error);
            }
        }

        return error.select("str_ infix_ r8 expected", index);
    }

    /**
     * Parse for the <code>CompAssign</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCompAssign(final int index) throws IOException {
        // Memoized: pstatement and the Assign/CompAssign probe in pExpressionListStrict$$Choice1
        // both try it.
        final HyperLuaParserColumn column = (HyperLuaParserColumn)this.column(index);
        if (null == column.chunk5) {
            column.chunk5 = new Chunk5();
        }
        if (null == column.chunk5.fCompAssign) {
            column.chunk5.fCompAssign = this.pCompAssign$1(index);
        }
        return column.chunk5.fCompAssign;
    }

    /**
     * Actually parse for the <code>CompAssign</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pCompAssign$1(final int index) throws IOException {
        // Two forms: 'local' names op '=' expression, giving LocalCompAssign, and variables op '='
        // expression, giving CompAssign. The right side is a single expression, not a list.
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;

        /* Try Choice 1. */
        result0 = this.pLOCAL(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node visit0_0 = ((Node)result0.semanticValue());
            result1 = this.pIdList(result0.index);
            error = result1.select(error);
            if (result1.hasValue()) {
                // LOCAL kept as formatting before the IdList.
                final Formatting annotation0_1 = Formatting.before1(visit0_0, ((Node)result1.semanticValue()));
                result2 = this.pCompoundLuaOp(result1.index);
                error = result2.select(error);
                if (result2.hasValue()) {
                    final Node visit0_2 = ((Node)result2.semanticValue());
                    result3 = this.pEQUAL(result2.index);
                    error = result3.select(error);
                    if (result3.hasValue()) {
                        // The operator and '=' are joined: after1(op, EQUAL).
                        final Formatting annotation0_3 = Formatting.after1(visit0_2, ((Node)result3.semanticValue()));
                        result4 = this.pexpression(result3.index);
                        error = result4.select(error);
                        if (result4.hasValue()) {
                            // LocalCompAssign(before1(LOCAL, IdList), after1(op, '='),
                            // expression), e.g. "local n += 1".
                            final Node result = GNode.create("LocalCompAssign", annotation0_1, annotation0_3, (Node)result4.semanticValue());
                            result.setLocation(this.location(index));
                            return result4.createValue(result, error);
                        }
                    }
                }
            }
        }

        /* Try Choice 2. */

        result1 = this.pVariableList(index);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            result2 = this.pCompoundLuaOp(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                final Node visit0_1 = ((Node)result2.semanticValue());
                result3 = this.pEQUAL(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    final Formatting annotation0_2 = Formatting.after1(visit0_1, ((Node)result3.semanticValue()));
                    result4 = this.pexpression(result3.index);
                    error = result4.select(error);
                    if (result4.hasValue()) {
                        // CompAssign(VariableList, after1(op, '='), expression), e.g. "t.count +=
                        // 1".
                        final Node result = GNode.create("CompAssign", visit0_0, annotation0_2, (Node)result4.semanticValue());
                        result.setLocation(this.location(index));
                        return result4.createValue(result, error);
                    }
                }
            }
        }

        return error;
    }

    /**
     * Parse for the <code>FunPM</code> production.
     *
     * @param index The index.
     * @return The result.
     * @throws IOException Signals an I/O error.
     */
    private Result pFunPM(final int index) throws IOException {
        // Pattern-matching function statements: clauses follow the name directly, with no Formals.
        // Three forms: 'local fun' Id, 'fun' FunctionName, and 'local fun' FunctionName, the last
        // producing Error_002.
        ParseError error = ParseError.DUMMY;
        Result result0;
        Result result1;
        Result result2;
        Result result3;
        Result result4;
        Result result5;
        Result result6;

        /* Try Choice 0. */
        result0 = this.pLOCAL(index);
        error = result0.select(error);
        if (result0.hasValue()) {
            final Node visit0_0 = ((Node)result0.semanticValue());
            result1 = this.pFUN(result0.index);
            error = result1.select(error);
            if (result1.hasValue()) {
                final Node visit0_1 = ((Node)result1.semanticValue());
                result2 = this.pId(result1.index);
                error = result2.select(error);
                if (result2.hasValue()) {
                    final Node visit0_2 = ((Node)result2.semanticValue());
                    // LOCAL and FUN tokens as formatting, the Id as node.
                    final Node annotation0_2 = Formatting.variable().add(visit0_0).add(visit0_1).addNode(visit0_2);
                    result3 = this.pPatMatch(result2.index);
                    error = result3.select(error);
                    if (result3.hasValue()) {
                        final Node visit0_3 = ((Node)result3.semanticValue());
                        result4 = this.pEND(result3.index);
                        error = result4.select(error);
                        if (result4.hasValue()) {
                            // LocalFunPM(name part, after1(PatMatch, END)), e.g. "local fun sign 0
                            // -> 0 | n -> n end".
                            final Node result = GNode.create("LocalFunPM", annotation0_2, Formatting.after1(visit0_3, ((Node)result4.semanticValue())));
                            result.setLocation(this.location(index));
                            return result4.createValue(result, error);
                        }
                    }
                }
            }
        }

        /* Try Choice 1. */

        result1 = this.pFUN(index);
        error = result1.select(error);
        if (result1.hasValue()) {
            final Node visit0_0 = ((Node)result1.semanticValue());
            // FunctionName allows "fun m.f ..." and "fun obj:f ...".
            result2 = this.pFunctionName(result1.index);
            error = result2.select(error);
            if (result2.hasValue()) {
                final Formatting annotation0_1 = Formatting.before1(visit0_0, ((Node)result2.semanticValue()));
                result3 = this.pPatMatch(result2.index);
                error = result3.select(error);
                if (result3.hasValue()) {
                    final Node visit0_2 = ((Node)result3.semanticValue());
                    result4 = this.pEND(result3.index);
                    error = result4.select(error);
                    if (result4.hasValue()) {
                        final Node result = GNode.create("FunPM", annotation0_1, Formatting.after1(visit0_2, ((Node)result4.semanticValue())));
                        result.setLocation(this.location(index));
                        return result4.createValue(result, error);
                    }
                }
            }
        }

        /* Try Choice 2. */

        result2 = this.pLOCAL(index);
        error = result2.select(error);
        if (result2.hasValue()) {
            final Node visit0_0 = ((Node)result2.semanticValue());
            result3 = this.pFUN(result2.index);
            error = result3.select(error);
            if (result3.hasValue()) {
                final Node visit0_1 = ((Node)result3.semanticValue());
                result4 = this.pFunctionName(result3.index);
                error = result4.select(error);
                if (result4.hasValue()) {
                    final Node visit0_2 = ((Node)result4.semanticValue());
                    final Node annotation0_2 = Formatting.variable().add(visit0_0).add(visit0_1).addNode(visit0_2);
                    // When the first form failed inside its clauses after a plain name,
                    // FunctionName ends at the same index, so this PatMatch call returns the
                    // cached failure.
                    result5 = this.pPatMatch(result4.index);
                    error = result5.select(error);
                    if (result5.hasValue()) {
                        final Node visit0_3 = ((Node)result5.semanticValue());
                        result6 = this.pEND(result5.index);
                        error = result6.select(error);
                        if (result6.hasValue()) {
                            // The dotted-name 'local fun' form gets the node name Error_002, the
                            // same name pError uses for 'local function' with a FunctionName.
                            final Node result = GNode.create("Error_002", annotation0_2, Formatting.after1(visit0_3, ((Node)result6.semanticValue())));
                            result.setLocation(this.location(index));
                            return result6.createValue(result, error);
                        }
                    }
                }
            }
        }

        return error;
    }




  /**
   * Anonymous pattern function 'fun' PatMatch 'end', e.g. "fun 0 -> 1 | n -> n end"; node
   * LambdaPM(round1(FUN, PatMatch, END)).
   */
  private Result pLambdaPM(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pFUN(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pPatMatch(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        result = pEND(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node2 = (Node)result.semanticValue();
          Node result_0 = GNode.create("LambdaPM", Formatting.round1(node0, node1, node2));
          result_0.setLocation(location(p0));
          return result.createValue(result_0, error);
        }
      }
    }

    return error;
  }

  /**
   * 'case' PatObj 'of' clauses 'end'. Clause bodies are always blocks here (PatMatchBlockOnly),
   * unlike FunPM and LambdaPM, whose bodies may be expression lists.
   */
  private Result pCases(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pCASE(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pPatObj(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        result = pOF(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          // format = round1(CASE, PatObj, OF).
          Formatting format = Formatting.round1(node0, node1, (Node)result.semanticValue());
          result = pPatMatchBlockOnly(result.index);
          error = result.select(error);
          if (result.hasValue()) {
            final Node node2 = (Node)result.semanticValue();
            result = pEND(result.index);
            error = result.select(error);
            if (result.hasValue()) {
              final Node node3 = (Node)result.semanticValue();
              // Cases(format, after1(PatMatch, END)).
              Node result_0 = GNode.create("Cases", format, Formatting.after1(node2, node3));
              result_0.setLocation(location(p0));
              return result.createValue(result_0, error);
            }
          }
        }
      }
    }
    return error;
  }

  /**
   * The value matched on: "()" for none, a plain expression list, or a parenthesized list. "(a)"
   * is read by the second form as one Parenthesized expression, while "(a, b)" fails there,
   * because Parenthesized needs ')' after one expression, and reaches the third.
   */
  private Result pPatObj(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pLPAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pRPAR(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        // round1 with a null node keeps only the parentheses.
        Node result_0 = GNode.create("PatObj", Formatting.round1(node0, null, node1));
        result_0.setLocation(location(p0));
        return result.createValue(result_0, error);
      }
    }

    result = pExpressionList(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      Node result_0 = GNode.create("PatObj", node0);
      result_0.setLocation(location(p0));
      return result.createValue(result_0, error);
    }

    result = pLPAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pExpressionList(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        result = pRPAR(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node2 = (Node)result.semanticValue();
          Node result_0 = GNode.create("PatObj", Formatting.round1(node0, node1, node2));
          result_0.setLocation(location(p0));
          return result.createValue(result_0, error);
        }
      }
    }
    
    return error;
  }
  

  /**
   * Memoized: when FunPM's first form fails inside the clauses, its third form re-parses PatMatch
   * at the same index and gets the cached failure.
   */
  private Result pPatMatch(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatMatch) {
      column.chunk5.fPatMatch = pPatMatch$1(p0);
    }
    return column.chunk5.fPatMatch;
  }

  /**
   * Optional leading '|', one clause, then any number of '|' clause. For "| 0 -> a | n -> b":
   * PatMatch(before1(BAR, clause 0), [before1(BAR, clause n)]).
   */
  private Result pPatMatch$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Node node0 = null;
    int index = p0;
    // Optional, so the first clause may be written with or without a leading bar.
    Result result = pBAR(index);
    error = result.select(error, index);
    if (result.hasValue()) {
      node0 = (Node)result.semanticValue();
      index = result.index;
    }
    result = pPatClause(index);
    error = result.select(error);
    if (result.hasValue()) {
      final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
      result = pPatMatch$$Star1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        Node result_0 = GNode.create("PatMatch", format, (Pair<Node>)result.semanticValue());
        result_0.setLocation(location(p0));
        return result.createValue(result_0, error);
      }
    }

    return error;
  }


  private Result pPatMatch$$Star1(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatMatch$$Star1) {
      column.chunk5.fPatMatch$$Star1 = pPatMatch$$Star1$1(p0);
    }
    return column.chunk5.fPatMatch$$Star1;
  }

  /**
   * '|' PatClause repeated; a '|' not followed by a full clause ends the list before that bar.
   */
  private Result pPatMatch$$Star1$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pBAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pPatClause(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
        result = pPatMatch$$Star1(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          return result.createValue(new Pair<Node>(format,
                                                   (Pair<Node>)result.semanticValue()), error);
        }
      }
    }
    
    return new SemanticValue(
      Pair.<Node>empty(), p0, error);
  }

  /**
   * Same layout as pPatMatch, and the node is also named PatMatch, but every clause is a
   * PatClauseBlockOnly and the repetition is an inline loop instead of a memoized rule.
   */
  private Result pPatMatchBlockOnly(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Node node0 = null;
    int index = p0;
    Result result = pBAR(index);
    error = result.select(error, index);
    if (result.hasValue()) {
      node0 = (Node)result.semanticValue();
      index = result.index;
    }
    result = pPatClauseBlockOnly(index);
    error = result.select(error);
    if (result.hasValue()) {
      final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
      index = result.index;
      Pair<Node> list = Pair.<Node>empty();

      while (true) {
        result = pBAR(index);
        // Both selects use the loop's start index, since the '|'-clause pair is optional as a
        // whole.
        error = result.select(error, index);
        if (result.hasValue()) {
          final Node node1 = (Node)result.semanticValue();
          result = pPatClauseBlockOnly(result.index);
          error = result.select(error, index);
          if (result.hasValue()) {
            final Formatting format1 = Formatting.before1(node1, (Node)result.semanticValue());
            index = result.index;
            list = new Pair<Node>(format1, list);
            continue;
          }
        }
        break;
      }
      // Prepended clauses are reversed back into source order.
      node0 = GNode.create("PatMatch", format, list.reverse());
      node0.setLocation(location(p0));

      return new SemanticValue(node0, index, error);
    }
    
    return error;
  }

  /**
   * Reads a clause body as an expression list only when it is not really statements. It fails if
   * the body begins an Assign or CompAssign, or if the first expression is followed by ';',
   * another statement or a return/break; pPatClause$1 then parses a block, so "x -> y = 1" and "x
   * -> f(x) g(x)" get blocks while "n -> n * 2" stays an expression list.
   */
  private Result pExpressionListStrict(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    // lookahead
    boolean hasValue1 = false;
    // Lookahead only; the probe's value and errors are not kept.
    Result result = pExpressionListStrict$$Choice1(p0);
    if (result.hasValue()) {
      hasValue1 = true;
    }

    if (!hasValue1) {
      result = pexpression(p0);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node0 = (Node)result.semanticValue();
        // lookahead
        boolean hasValue3 = false;
        // Checked once, right after the first expression; commas after it are handled by the loop
        // below.
        Result lookahead = pExpressionListStrict$$Choice2(result.index);
        if (lookahead.hasValue()) {
          hasValue3 = true;
        }

        if (!hasValue3) {
          int index = result.index;
          Pair<Node> list = Pair.<Node>empty();

          while (true) {
            result = pCOMMA(index);
            error = result.select(error, index);
            if (result.hasValue()) {
              final Node node1 = (Node)result.semanticValue();
              result = pexpression(result.index);
              error = result.select(error, index);
              if (result.hasValue()) {
                final Formatting format0 = Formatting.before1(node1, (Node)result.semanticValue());
                index = result.index;
                list = new Pair<Node>(format0, list);
                continue;
              }
            }
            break;
          }
          Node result_0 = GNode.create("ExpressionList", node0, list.reverse());
          result_0.setLocation(location(p0));
          return new SemanticValue(result_0, index, error);
          
        }
        error = error.select("expression list strict expected", p0);
      }
    } else {
      error = error.select("expression list strict expected", p0);
    }

    return error;
  }

  private Result pExpressionListStrict$$Choice1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pAssign(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }
    
    result = pCompAssign(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }
    
    return error;
    
  }

  private Result pExpressionListStrict$$Choice2(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pSEMI(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }

    result = pstatement(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }

    result = pLastStatement(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }

    return error;
  }

  private Result pPatClause(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatClause) {
      column.chunk5.fPatClause = pPatClause$1(p0);
    }
    return column.chunk5.fPatClause;
  }

  private Result pPatClause$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pGuardedPattern(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = p$$Shared1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Pair<Node> list0 = (Pair<Node>)result.semanticValue();
        result = pSARROW(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node1 = (Node)result.semanticValue();
          final int index = result.index;
          result = pExpressionListStrict(index);
          error = result.select(error);
          if (result.hasValue()) {
            Node result_0 = GNode.create("PatClause", node0, list0,
              Formatting.before1(node1, (Node)result.semanticValue()));
            result_0.setLocation(location(p0));
            return result.createValue(result_0, error);
          }

          result = pblock(index);
          error = result.select(error);
          if (result.hasValue()) {
            Node result_1 = GNode.create("PatClause", node0, list0,
              Formatting.before1(node1, (Node)result.semanticValue()));
            result_1.setLocation(location(p0));
            return result.createValue(result_1, error);
          }
        }
      }
    }
    
    return error;
  }

  private Result p$$Shared1(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.f$$Shared1) {
      column.chunk5.f$$Shared1 = p$$Shared1$1(p0);
    }
    return column.chunk5.f$$Shared1;
  }

  private Result p$$Shared1$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pBAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pGuardedPattern(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
        result = p$$Shared1(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          return result.createValue(new Pair<Node>(format,
                                                   (Pair<Node>)result.semanticValue()), error);
        }
      }
    }
    
    return new SemanticValue(
      Pair.<Node>empty(), p0, error);
  }

  private Result pPatClauseBlockOnly(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatClauseBlockOnly) {
      column.chunk5.fPatClauseBlockOnly = pPatClauseBlockOnly$1(p0);
    }
    return column.chunk5.fPatClauseBlockOnly;
  }

  private Result pPatClauseBlockOnly$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pGuardedPattern(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = p$$Shared1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Pair<Node> list0 = (Pair<Node>)result.semanticValue();
        result = pSARROW(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node1 = (Node)result.semanticValue();
          result = pblock(result.index);
          error = result.select(error);
          if (result.hasValue()) {
            Node result_0 = GNode.create("PatClause", node0, list0,
              Formatting.before1(node1, (Node)result.semanticValue()));
            result_0.setLocation(location(p0));
            return result.createValue(result_0, error);
          }
        }
      }
    }
    
    return error;
  }

  private Result pGuardedPattern(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fGuardedPattern) {
      column.chunk5.fGuardedPattern = pGuardedPattern$1(p0);
    }
    return column.chunk5.fGuardedPattern;
  }

  private Result pGuardedPattern$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pOrPat(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pGuardedPattern$$Star1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Pair<Node> list0 = (Pair<Node>)result.semanticValue();

        int index = result.index;
        Node node1 = null;

        int index1 = index;
        Node node2 = null;
        Result result_0 = pCOMMA(index1);
        error = result_0.select(error, index1);
        if (result_0.hasValue()) {
          final Node node3 = (Node)result_0.semanticValue();
          result_0 = pDOTS(result_0.index);
          error = result_0.select(error, index1);
          if (result_0.hasValue()) {
            final Node node4 = (Node)result_0.semanticValue();
            node2 = Formatting.variable().add(node3).add(node4);
            index1 = result_0.index;

          }
        }
        index = index1;
        node1 = node2;

        index1 = index;
        Formatting format = null;
        Result result_1 = pIF(index1);
        error = result_1.select(error, index1);
        if (result_1.hasValue()) {
          final Node node3 = (Node)result_1.semanticValue();
          result_1 = pexpression(result_1.index);
          error = result_1.select(error, index1);
          if (result_1.hasValue()) {
            format = Formatting.before1(node3, (Node)result_1.semanticValue());
            index1 = result_1.index;
          }
        }
        index = index1;

        Node result_2 = GNode.create("GuardedPattern", node0, list0, Formatting.before1(node1, format));

        result_2.setLocation(location(p0));

        return new SemanticValue(result_2, index, error);

      }
    }
    
    result = pLPAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      int index = result.index;

      result = pOrPat(index);
      error = result.select(error);
      if (result.hasValue()) {
        final Formatting format0 = Formatting.before1(node0, (Node)result.semanticValue());
        result = pGuardedPattern$$Star2(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Pair<Node> list0 = (Pair<Node>)result.semanticValue();

          int index1 = result.index;
          Node node1 = null;
          int index2 = index1;
          Node node2 = null;
          Result result_0 = pCOMMA(index2);
          error = result_0.select(error, index2);
          if (result_0.hasValue()) {
            final Node node3 = (Node)result_0.semanticValue();
            result_0 = pDOTS(result_0.index);
            error = result_0.select(error, index2);
            if (result_0.hasValue()) {
              final Node node4 = (Node)result_0.semanticValue();
              node2 = Formatting.variable().add(node3).add(node4);
              index2 = result_0.index;
            }
          }
          index1 = index2;
          node1 = node2;

          // the closing parenthesis is required here
          Result result_1 = pRPAR(index1);
          error = result_1.select(error);
          if (result_1.hasValue()) {
            final Node node3 = (Node)result_1.semanticValue();
            index1 = result_1.index;

            index2 = index1;
            Formatting format1 = null;
            Result result_2 = pIF(index2);
            error = result_2.select(error, index2);
            if (result_2.hasValue()) {
              final Node node4 = (Node)result_2.semanticValue();
              result_2 = pexpression(result_2.index);
              error = result_2.select(error, index2);
              if (result_2.hasValue()) {
                format1 = Formatting.before1(node4, (Node)result_2.semanticValue());
                index2 = result_2.index;
              }
            }
            index1 = index2;

            Node result_3 = GNode.create("GuardedPattern", format0, list0,
              Formatting.variable().add(node1).add(node3).addNode(format1));

            result_3.setLocation(location(p0));

            return new SemanticValue(result_3, index1, error);
          }
        }
      }

      int index1 = index;
      Node node1 = null;
      int index2 = index1;
      Node node2 = null;
      int index3 = index2;
      Node node3 = null;
      Result result_0 = pDOTS(index3);
      error = result_0.select(error, index3);
      if (result_0.hasValue()) {
        node3 = (Node)result_0.semanticValue();
        index3 = result_0.index;

      }
      index2 = index3;
      node2 = node3;
      index1 = index2;
      node1 = node2;

      index2 = 0;
      node2 = null;
      Result result_1 = pRPAR(index1);
      error = result_1.select(error);
      if (result_1.hasValue()) {
        node2 = (Node)result_1.semanticValue();
        index2 = result_1.index;

      }
      index1 = index2;

      if (result_1.hasValue()) {
        // optional guard
        Formatting format1 = null;
        Result result_2 = pIF(index1);
        error = result_2.select(error, index1);
        if (result_2.hasValue()) {
          final Node node4 = (Node)result_2.semanticValue();
          result_2 = pexpression(result_2.index);
          error = result_2.select(error, index1);
          if (result_2.hasValue()) {
            format1 = Formatting.before1(node4, (Node)result_2.semanticValue());
            index1 = result_2.index;
          }
        }

        Node result_3 = GNode.create("GuardedPattern", Formatting.before1(node0, null),
          Formatting.variable().addNode(null).add(node1).add(node2),
          format1);

        result_3.setLocation(location(p0));

        return new SemanticValue(result_3, index1, error);

      }
    }

    return error;
  }


  private Result pGuardedPattern$$Star1(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk5) yyColumn.chunk5 = new Chunk5();
    if (null == yyColumn.chunk5.fGuardedPattern$$Star1)
      yyColumn.chunk5.fGuardedPattern$$Star1 = pGuardedPattern$$Star1$1(yyStart);
    return yyColumn.chunk5.fGuardedPattern$$Star1;
  } 
  private Result pGuardedPattern$$Star1$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // (COMMA OrPat)*: each element keeps only the formatting of the comma and the pattern
    Result yyResult = pCOMMA(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node comma = (Node)yyResult.semanticValue();
      Result orPat = pOrPat(yyResult.index);
      yyError = orPat.select(yyError);
      if (orPat.hasValue()) {
        Formatting fm = Formatting.before1(comma, (Node)orPat.semanticValue());
        Result rest = pGuardedPattern$$Star1(orPat.index);
        yyError = rest.select(yyError);
        if (rest.hasValue()) {
          Pair l = (Pair)rest.semanticValue();
          return rest.createValue(new Pair(fm, l), yyError);
        }
      }
    }
    return new SemanticValue(Pair.empty(), yyStart, yyError);
  }

  private Result pGuardedPattern$$Star2(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk5) yyColumn.chunk5 = new Chunk5();
    if (null == yyColumn.chunk5.fGuardedPattern$$Star2)
      yyColumn.chunk5.fGuardedPattern$$Star2 = pGuardedPattern$$Star2$1(yyStart);
    return yyColumn.chunk5.fGuardedPattern$$Star2;
  } 
  private Result pGuardedPattern$$Star2$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // (COMMA OrPat)*: each element keeps only the formatting of the comma and the pattern
    Result yyResult = pCOMMA(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node comma = (Node)yyResult.semanticValue();
      Result orPat = pOrPat(yyResult.index);
      yyError = orPat.select(yyError);
      if (orPat.hasValue()) {
        Formatting fm = Formatting.before1(comma, (Node)orPat.semanticValue());
        Result rest = pGuardedPattern$$Star2(orPat.index);
        yyError = rest.select(yyError);
        if (rest.hasValue()) {
          Pair l = (Pair)rest.semanticValue();
          return rest.createValue(new Pair(fm, l), yyError);
        }
      }
    }
    return new SemanticValue(Pair.empty(), yyStart, yyError);
  }

  private Result pOrPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk5) yyColumn.chunk5 = new Chunk5();
    if (null == yyColumn.chunk5.fOrPat)
      yyColumn.chunk5.fOrPat = pOrPat$1(yyStart);
    return yyColumn.chunk5.fOrPat;
  } 
  private Result pOrPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // AsPat OrPat$$Tail1*, the tail actions applied to the first pattern in order
    Result yyResult = pAsPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node first = (Node)yyResult.semanticValue();
      int yyIndex = yyResult.index;
      Pair tails = Pair.empty();
      while (true) {
        Result tail = pOrPat$$Tail1(yyIndex);
        yyError = tail.select(yyError, yyIndex);
        if (!tail.hasValue()) break;
        Action yyRes = (Action)tail.semanticValue();
        yyIndex = tail.index;
        tails = new Pair(yyRes, tails);
      }
      Node yyValue = (Node)apply(tails.reverse(), first, yyStart);
      return new SemanticValue(yyValue, yyIndex, yyError);
    }
    return yyError;
  }

  private Result pOrPat$$Tail1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // BAR AsPat
    Result yyResult = pBAR(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node bar = (Node)yyResult.semanticValue();
      Result asPat = pAsPat(yyResult.index);
      yyError = asPat.select(yyError);
      if (asPat.hasValue()) {
        final Formatting tail = Formatting.before1(bar, (Node)asPat.semanticValue());
        return asPat.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("OrPat", left, tail);
          }
        }, yyError);
      }
    }
    return yyError;
  }

  private Result pAsPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fAsPat)
      yyColumn.chunk6.fAsPat = pAsPat$1(yyStart);
    return yyColumn.chunk6.fAsPat;
  } 
  private Result pAsPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // Id AT ConsPat
    Result yyResult = pId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node i = (Node)yyResult.semanticValue();
      Result at = pAT(yyResult.index);
      yyError = at.select(yyError);
      if (at.hasValue()) {
        Formatting fm = Formatting.after1(i, (Node)at.semanticValue());
        Result e = pConsPat(at.index);
        yyError = e.select(yyError);
        if (e.hasValue()) {
          Node yyValue = GNode.create("AsPat", fm, (Node)e.semanticValue());
          yyValue.setLocation(location(yyStart));
          return e.createValue(yyValue, yyError);
        }
      }
    }

    // ConsPat
    yyResult = pConsPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pConsPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fConsPat)
      yyColumn.chunk6.fConsPat = pConsPat$1(yyStart);
    return yyColumn.chunk6.fConsPat;
  } 
  private Result pConsPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // Pat CONS ConsPat
    Result yyResult = pPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node p = (Node)yyResult.semanticValue();
      Result cons = pCONS(yyResult.index);
      yyError = cons.select(yyError);
      if (cons.hasValue()) {
        Formatting fm = Formatting.after1(p, (Node)cons.semanticValue());
        Result q = pConsPat(cons.index);
        yyError = q.select(yyError);
        if (q.hasValue()) {
          Node yyValue = GNode.create("ConsPat", fm, (Node)q.semanticValue());
          yyValue.setLocation(location(yyStart));
          return q.createValue(yyValue, yyError);
        }
      }
    }

    // Pat
    yyResult = pPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fPat)
      yyColumn.chunk6.fPat = pPat$1(yyStart);
    return yyColumn.chunk6.fPat;
  } 
  private Result pPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // (WildId / LowerId) COLON (String / LowerId / UpperId)
    Result yyResult = pPat$$Choice1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node i = (Node)yyResult.semanticValue();
      Result colon = pCOLON(yyResult.index);
      yyError = colon.select(yyError);
      if (colon.hasValue()) {
        Formatting fm = Formatting.after1(i, (Node)colon.semanticValue());
        Result t = pPat$$Choice2(colon.index);
        yyError = t.select(yyError);
        if (t.hasValue()) {
          Node yyValue = GNode.create("TYPEpat", fm, (Node)t.semanticValue());
          yyValue.setLocation(location(yyStart));
          return t.createValue(yyValue, yyError);
        }
      }
    }

    // LPAR OrPat RPAR
    yyResult = pLPAR(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node t = (Node)yyResult.semanticValue();
      Result orPat = pOrPat(yyResult.index);
      yyError = orPat.select(yyError);
      if (orPat.hasValue()) {
        Node s = (Node)orPat.semanticValue();
        Result u = pRPAR(orPat.index);
        yyError = u.select(yyError);
        if (u.hasValue()) {
          return u.createValue(Formatting.round1(t, s, (Node)u.semanticValue()), yyError);
        }
      }
    }

    // Number
    yyResult = pNumber(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // String
    yyResult = pString(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // Symbol "-" Number
    yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("-")) {
      Node c = (Node)yyResult.semanticValue();
      Result n = pNumber(yyResult.index);
      yyError = n.select(yyError);
      if (n.hasValue()) {
        Node yyValue = GNode.create("NegNUMpat", Formatting.before1(c, (Node)n.semanticValue()));
        yyValue.setLocation(location(yyStart));
        return n.createValue(yyValue, yyError);
      }
    }

    // Keyword "nil"
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("nil")) {
      Node c = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("NILpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, c), yyError);
    }

    // Keyword "true"
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("true")) {
      Node c = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("TRUEpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, c), yyError);
    }

    // Keyword "false"
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("false")) {
      Node c = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("FALSEpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, c), yyError);
    }

    // UpperId
    yyResult = pUpperId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node yyValue = GNode.create("CONSTANTpat", (Node)yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, yyError);
    }

    // LowerId
    yyResult = pLowerId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node yyValue = GNode.create("VARpat", (Node)yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, yyError);
    }

    // WildId
    yyResult = pWildId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node a = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("WILDpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, a), yyError);
    }

    // LBRACK RBRACK
    yyResult = pLBRACK(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node lbrack = (Node)yyResult.semanticValue();
      Result rbrack = pRBRACK(yyResult.index);
      yyError = rbrack.select(yyError);
      if (rbrack.hasValue()) {
        Node e = (Node)rbrack.semanticValue();
        Node yyValue = GNode.create("NULLpat", false);
        yyValue.setLocation(location(yyStart));
        return rbrack.createValue(Formatting.variable().addNode(yyValue).add(lbrack).add(e), yyError);
      }
    }

    // TableTag? LCURLY, followed by one of the table forms below
    int yyIndex = yyStart;
    Node tag = null;
    yyResult = pTableTag(yyIndex);
    yyError = yyResult.select(yyError, yyIndex);
    if (yyResult.hasValue()) {
      tag = (Node)yyResult.semanticValue();
      yyIndex = yyResult.index;
    }
    yyResult = pLCURLY(yyIndex);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Formatting fm = Formatting.after1(tag, (Node)yyResult.semanticValue());
      int yyBody = yyResult.index;

      // RCURLY
      Result rcurly = pRCURLY(yyBody);
      yyError = rcurly.select(yyError);
      if (rcurly.hasValue()) {
        Node e = (Node)rcurly.semanticValue();
        Node yyValue = GNode.create("TUPpat", fm);
        yyValue.setLocation(location(yyStart));
        return rcurly.createValue(Formatting.after1(yyValue, e), yyError);
      }

      // TabElts TabSep? RCURLY
      Result elts = pTabElts(yyBody);
      yyError = elts.select(yyError);
      if (elts.hasValue()) {
        Node e = (Node)elts.semanticValue();
        int yyIndex1 = elts.index;
        Node t1 = null;
        Result sep = pTabSep(yyIndex1);
        yyError = sep.select(yyError, yyIndex1);
        if (sep.hasValue()) {
          t1 = (Node)sep.semanticValue();
          yyIndex1 = sep.index;
        }
        Result close = pRCURLY(yyIndex1);
        yyError = close.select(yyError);
        if (close.hasValue()) {
          Node t2 = (Node)close.semanticValue();
          Node yyValue = GNode.create("TUPpat", fm,
              Formatting.variable().addNode(e).add(t1).add(t2));
          yyValue.setLocation(location(yyStart));
          return close.createValue(yyValue, yyError);
        }
      }

      // DOTS (TabSep TabTail)? TabSep? RCURLY
      Result dots = pDOTS(yyBody);
      yyError = dots.select(yyError);
      if (dots.hasValue()) {
        Node t = (Node)dots.semanticValue();
        int yyIndex1 = dots.index;
        Formatting s = null;
        Result sep = pTabSep(yyIndex1);
        yyError = sep.select(yyError, yyIndex1);
        // If TabTail fails after the separator, yyIndex1 is not advanced. The separator is then parsed
        // again just below as the optional trailing TabSep, so {..., } still closes.
        if (sep.hasValue()) {
          Node t2 = (Node)sep.semanticValue();
          Result tail = pTabTail(sep.index);
          yyError = tail.select(yyError, yyIndex1);
          if (tail.hasValue()) {
            s = Formatting.before1(t2, (Node)tail.semanticValue());
            yyIndex1 = tail.index;
          }
        }
        Node s1 = null;
        Result sep1 = pTabSep(yyIndex1);
        yyError = sep1.select(yyError, yyIndex1);
        if (sep1.hasValue()) {
          s1 = (Node)sep1.semanticValue();
          yyIndex1 = sep1.index;
        }
        Result close = pRCURLY(yyIndex1);
        yyError = close.select(yyError);
        if (close.hasValue()) {
          Node c = (Node)close.semanticValue();
          Node yyValue = GNode.create("VECpat", fm,
              Formatting.variable().add(t).addNode(s).add(s1).add(c));
          yyValue.setLocation(location(yyStart));
          return close.createValue(yyValue, yyError);
        }
      }

      // TabElts TabSep DOTS (TabSep TabTail)? TabSep? RCURLY
      Result vecElts = pTabElts(yyBody);
      yyError = vecElts.select(yyError);
      if (vecElts.hasValue()) {
        Node e = (Node)vecElts.semanticValue();
        Result t1 = pTabSep(vecElts.index);
        yyError = t1.select(yyError);
        if (t1.hasValue()) {
          Node sepNode = (Node)t1.semanticValue();
          Result t2 = pDOTS(t1.index);
          yyError = t2.select(yyError);
          if (t2.hasValue()) {
            Node dotsNode = (Node)t2.semanticValue();
            Node head = Formatting.variable().addNode(e).add(sepNode).add(dotsNode);
            int yyIndex1 = t2.index;
            Formatting s = null;
            Result sep = pTabSep(yyIndex1);
            yyError = sep.select(yyError, yyIndex1);
            if (sep.hasValue()) {
              Node sepBefore = (Node)sep.semanticValue();
              Result tail = pTabTail(sep.index);
              yyError = tail.select(yyError, yyIndex1);
              if (tail.hasValue()) {
                s = Formatting.before1(sepBefore, (Node)tail.semanticValue());
                yyIndex1 = tail.index;
              }
            }
            Node s1 = null;
            Result sep1 = pTabSep(yyIndex1);
            yyError = sep1.select(yyError, yyIndex1);
            if (sep1.hasValue()) {
              s1 = (Node)sep1.semanticValue();
              yyIndex1 = sep1.index;
            }
            Result close = pRCURLY(yyIndex1);
            yyError = close.select(yyError);
            if (close.hasValue()) {
              Node c = (Node)close.semanticValue();
              Node yyValue = GNode.create("VECpat", fm, head,
                  Formatting.variable().addNode(s).add(s1).add(c));
              yyValue.setLocation(location(yyStart));
              return close.createValue(yyValue, yyError);
            }
          }
        }
      }
    }
    return yyError.select("pat expected", yyStart);
  }

  private Result pPat$$Choice1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // WildId
    Result yyResult = pWildId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // LowerId
    yyResult = pLowerId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pPat$$Choice2(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // String
    Result yyResult = pString(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // LowerId
    yyResult = pLowerId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // UpperId
    yyResult = pUpperId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pTabElts(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fTabElts)
      yyColumn.chunk6.fTabElts = pTabElts$1(yyStart);
    return yyColumn.chunk6.fTabElts;
  } 
  private Result pTabElts$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // TabElm $$Shared2
    Result yyResult = pTabElm(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node e = (Node)yyResult.semanticValue();
      Result rest = p$$Shared2(yyResult.index);
      yyError = rest.select(yyError);
      if (rest.hasValue()) {
        Node yyValue = GNode.create("TabElts", e, (Pair)rest.semanticValue());
        yyValue.setLocation(location(yyStart));
        return rest.createValue(yyValue, yyError);
      }
    }
    return yyError;
  }

  private Result p$$Shared2(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.f$$Shared2)
      yyColumn.chunk6.f$$Shared2 = p$$Shared2$1(yyStart);
    return yyColumn.chunk6.f$$Shared2;
  } 



  private Result p$$Shared2$1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1, yyTemp2;

    yyTemp0 = pTabSep(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = pTabElm(yyTemp0.index);
      yyError = yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Formatting yyValue2 = Formatting.before1(yyValue1, (Node) yyTemp1.semanticValue());

        yyTemp2 = p$$Shared2(yyTemp1.index);
        yyError = yyTemp2.select(yyError);
        if (yyTemp2.hasValue()) {
          Pair yyValue3 = (Pair) yyTemp2.semanticValue();
          return yyTemp2.createValue(new Pair(yyValue2, yyValue3), yyError);
        }

      }

    }

    Pair yyValue = Pair.empty();
    return new SemanticValue(yyValue, yyStart, yyError);

  }

  /**
   * Parse nonterminal TabTail.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pTabTail(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fTabTail) yyColumn.chunk6.fTabTail = pTabTail$1(yyStart);
    return yyColumn.chunk6.fTabTail;
  }

  private Result pTabTail$1(int yyStart) throws IOException {
    // TabTail <- TabElm $$Shared2
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    yyTemp0 = pTabElm(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = p$$Shared2(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Node yyValue2 = GNode.create("TabTail", yyValue1, (Pair) yyTemp1.semanticValue());
        yyValue2.setLocation(location(yyStart));
        return yyTemp1.createValue(yyValue2, yyError);
      }

    }

    return yyError;

  }

  private Result pTabElm(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fTabElm) yyColumn.chunk6.fTabElm = pTabElm$1(yyStart);
    return yyColumn.chunk6.fTabElm;
  }

  private Result pTabElm$1(int yyStart) throws IOException {
    // TabElm <- Id EQUAL OrPat
    //        / OrPat
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1, yyTemp2, yyTemp3;

    yyTemp0 = pId(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = pEQUAL(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Formatting yyValue2 = Formatting.after1(yyValue1, (Node) yyTemp1.semanticValue());

        yyTemp2 = pOrPat(yyTemp1.index);
        yyError= yyTemp2.select(yyError);
        if (yyTemp2.hasValue()) {
          Node yyValue3 = GNode.create("RECpat", yyValue2, (Node) yyTemp2.semanticValue());
          yyValue3.setLocation(location(yyStart));
          return yyTemp2.createValue(yyValue3, yyError);
        }

      }

    }

    yyTemp3 = pOrPat(yyStart);
    yyError = yyTemp3.select(yyError);
    if (yyTemp3.hasValue()) {
      return yyTemp3.createValue((Node) yyTemp3.semanticValue(), yyError);

      }

    return yyError;

  }

  /**
   * Parse nonterminal Spacing.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pSpacing(int yyStart) throws IOException {
    // Spacing <- Spacing_Choice1*
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    int yyCurrent2 = yyStart;
    Pair yyList1 = Pair.empty();
    while (true) {
      yyTemp0 = pSpacing$$Choice1(yyCurrent2);
      yyError = yyTemp0.select(yyError, yyCurrent2);
      if (!yyTemp0.hasValue()) break;
      Node yyElement3 = (Node) yyTemp0.semanticValue();
      yyCurrent2 = yyTemp0.index;
      yyList1 = new Pair(yyElement3, yyList1);

      }

    Node yyValue5 = GNode.create("Spacing", yyList1.reverse());
    yyValue5.setLocation(location(yyStart));
    return new SemanticValue(yyValue5, yyCurrent2, yyError);

  }

  private Result pSpacing$$Choice1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1, yyTemp2, yyTemp3;

    yyTemp0 = pWhiteSpace(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      return yyTemp0.createValue(Formatting.before1((Token) yyTemp0.semanticValue(), null), yyError);

    }

    yyTemp1 = pMultiComment(yyStart);
    yyError = yyTemp1.select(yyError);
    if (yyTemp1.hasValue()) {
      return yyTemp1.createValue((Node) yyTemp1.semanticValue(), yyError);

    }

    yyTemp2 = pLineComment(yyStart);
    yyError = yyTemp2.select(yyError);
    if (yyTemp2.hasValue()) {
      return yyTemp2.createValue(Formatting.before1((Token) yyTemp2.semanticValue(), null), yyError);

    }

    yyTemp3 = pEOL(yyStart);
    yyError = yyTemp3.select(yyError);
    if (yyTemp3.hasValue()) {
      return yyTemp3.createValue(Formatting.before1((Token) yyTemp3.semanticValue(), null), yyError);

    }

    return yyError;
  }

  /**
   * Parse nonterminal WhiteSpace.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pWhiteSpace(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    switch (character(yyStart)) {
    case '\t':
      { Token yyValue0 = new Token("\t");
      yyValue0.setLocation(location(yyStart));
      return new SemanticValue(yyValue0, yyStart + 1, yyError); }
    case '\f':
      { Token yyValue1 = new Token("\f");
      yyValue1.setLocation(location(yyStart));
      return new SemanticValue(yyValue1, yyStart + 1, yyError); }
    case ' ':
      { Token yyValue2 = new Token(" ");
      yyValue2.setLocation(location(yyStart));
      return new SemanticValue(yyValue2, yyStart + 1, yyError); }
    default:
      
    }

    return yyError.select("white space expected", yyStart);
  }

  /**
   * Parse nonterminal MultiComment.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pMultiComment(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    if ('-' == character(yyStart)) {
      int yyCurrent1 = yyStart + 1;
      if ('-' == character(yyCurrent1)) {
        int yyCurrent2 = yyCurrent1 + 1;
        if ('[' == character(yyCurrent2)) {
          yyTemp0 = pEQS(yyCurrent2 + 1);
          yyError = yyTemp0.select(yyError);
          if (yyTemp0.hasValue()) {
            Token yyValue3 = (Token) yyTemp0.semanticValue();
            int yyCurrent4 = yyTemp0.index;
            if ('[' == character(yyCurrent4)) {
              yyTemp1 = parseLStr(true, yyValue3, yyTemp0.index + 1);
              yyError= yyTemp1.select(yyError);
              if (yyTemp1.hasValue()) {
                Node yyValue5 = (Node) yyTemp1.semanticValue();
                setLocation(yyValue5, yyStart);
                return yyTemp1.createValue(yyValue5, yyError);
              }

            } else yyError= yyError.select("'[' expected", yyCurrent4);

          }

        }

      }

    }

    return yyError.select("multi comment expected", yyStart);
  }

  /**
   * Parse nonterminal LineComment.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pLineComment(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    if ('-' == character(yyStart)) {
      int yyCurrent1 = yyStart + 1;
      if ('-' == character(yyCurrent1)) {
        int yyCurrent2 = yyCurrent1 + 1;
        while (true) {
          switch (character(yyCurrent2)) {
          case -1:
          case 13:
          case 10:
            
            break;
          default:
            { yyCurrent2 = yyCurrent2 + 1;
            continue; }
          }

          break;
        }

        switch (character(yyCurrent2)) {
        case 10:
          { Token yyValue5 = new Token(difference(yyStart, yyCurrent2 + 1));
          yyValue5.setLocation(location(yyStart));
          return new SemanticValue(yyValue5, yyCurrent2 + 1, yyError); }
        case 13:
          { if ('\n' == character(yyCurrent2 + 1)) {
            Token yyValue3 = new Token(difference(yyStart, yyCurrent2 + 2));
            yyValue3.setLocation(location(yyStart));
            return new SemanticValue(yyValue3, yyCurrent2 + 2, yyError);
          } else {
            Token yyValue4 = new Token(difference(yyStart, yyCurrent2 + 1));
            yyValue4.setLocation(location(yyStart));
            return new SemanticValue(yyValue4, yyCurrent2 + 1, yyError);
          } }
        default:
          
        }

        yyTemp0 = pEOF(yyCurrent2);
        yyError= yyTemp0.select(yyError);
        if (yyTemp0.hasValue()) {
          Token yyValue6 = new Token(difference(yyStart, yyCurrent2));
          yyValue6.setLocation(location(yyStart));
          return new SemanticValue(yyValue6, yyCurrent2, yyError);
        }

      }

    }

    return yyError.select("line comment expected", yyStart);
  }

  /**
   * Parse nonterminal EOL.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pEOL(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    switch (character(yyStart)) {
    case 10:
      { Token yyValue0 = new Token("\n");
      yyValue0.setLocation(location(yyStart));
      return new SemanticValue(yyValue0, yyStart + 1, yyError); }
    case 13:
      { if ('\n' == character(yyStart + 1)) {
        Token yyValue1 = new Token("\r\n");
        yyValue1.setLocation(location(yyStart));
        return new SemanticValue(yyValue1, yyStart + 2, yyError);
      } else {
        Token yyValue2 = new Token("\r");
        yyValue2.setLocation(location(yyStart));
        return new SemanticValue(yyValue2, yyStart + 1, yyError);
      } }
    default:
      
    }

    return yyError.select("EOL expected", yyStart);
  }

  /**
   * Parse nonterminal EOF.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pEOF(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    if (-1 == character(yyStart)) return new SemanticValue(null, yyStart, yyError);
    return yyError.select("EOF expected", yyStart);
  }

  /**
   * Parse nonterminal Shebang.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pShebang(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    if ('#' == character(yyStart)) {
      int yyCurrent1 = yyStart + 1;
      while (true) {
        switch (character(yyCurrent1)) {
        case -1:
        case 13:
        case 10:
          
          break;
        default:
          { yyCurrent1 = yyCurrent1 + 1;
          continue; }
        }

        break;
      }

      switch (character(yyCurrent1)) {
      case 10:
        { Token yyValue4 = new Token(difference(yyStart, yyCurrent1 + 1));
        yyValue4.setLocation(location(yyStart));
        return new SemanticValue(yyValue4, yyCurrent1 + 1, yyError); }
      case 13:
        { if ('\n' == character(yyCurrent1 + 1)) {
          Token yyValue2 = new Token(difference(yyStart, yyCurrent1 + 2));
          yyValue2.setLocation(location(yyStart));
          return new SemanticValue(yyValue2, yyCurrent1 + 2, yyError);
        } else {
          Token yyValue3 = new Token(difference(yyStart, yyCurrent1 + 1));
          yyValue3.setLocation(location(yyStart));
          return new SemanticValue(yyValue3, yyCurrent1 + 1, yyError);
        } }
      default:
        
      }

      yyTemp0 = pEOF(yyCurrent1);
      yyError= yyTemp0.select(yyError);
      if (yyTemp0.hasValue()) {
        Token yyValue5 = new Token(difference(yyStart, yyCurrent1));
        yyValue5.setLocation(location(yyStart));
        return new SemanticValue(yyValue5, yyCurrent1, yyError);
      }

    }

    return yyError.select("shebang expected", yyStart);
  }

  /**
   * Parse nonterminal String.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pString(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    yyTemp0 = pString$$Choice1(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = pSpacing(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Node yyValue2 = GNode.create("String", Formatting.after1(yyValue1, (Node) yyTemp1.semanticValue()));
        yyValue2.setLocation(location(yyStart));
        return yyTemp1.createValue(yyValue2, yyError);
      }

    }

    return yyError;

  }

  private Result pString$$Choice1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    yyTemp0 = pLongString(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      return yyTemp0.createValue((Node) yyTemp0.semanticValue(), yyError);

    }

    switch (character(yyStart)) {
    case '"':
      { int yyCurrent1 = yyStart + 1;
      // Escaped characters are skipped in pairs; line breaks end the scan.
      while (true) {
        switch (character(yyCurrent1)) {
        case '\\':
          if (-1 != character(yyCurrent1 + 1)) { yyCurrent1 = yyCurrent1 + 1 + 1;
          continue; }
          break;
        case -1:
        case '"':
        case 13:
        case 10:
          
          break;
        default:
          { yyCurrent1 = yyCurrent1 + 1;
          continue; }
        }

        break;
      }

      if ('"' == character(yyCurrent1)) { Node yyValue4 = new Token(difference(yyStart, yyCurrent1 + 1));
        yyValue4.setLocation(location(yyStart));
        return new SemanticValue(yyValue4, yyCurrent1 + 1, yyError); }
      break; }
    case '\'':
      { int yyCurrent7 = yyStart + 1;
      while (true) {
        switch (character(yyCurrent7)) {
        case '\\':
          if (-1 != character(yyCurrent7 + 1)) { yyCurrent7 = yyCurrent7 + 1 + 1;
          continue; }
          break;
        case -1:
        case '\'':
        case 13:
        case 10:
          
          break;
        default:
          { yyCurrent7 = yyCurrent7 + 1;
          continue; }
        }

        break;
      }

      if ('\'' == character(yyCurrent7)) { Node yyValue9 = new Token(difference(yyStart, yyCurrent7 + 1));
        yyValue9.setLocation(location(yyStart));
        return new SemanticValue(yyValue9, yyCurrent7 + 1, yyError); }
      break; }
    default:
      
    }

    return yyError.select("string expected", yyStart);
  }

  /**
   * Parse nonterminal Number.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pNumber(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    yyTemp0 = pNumber$$Choice1(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Token yyValue1 = (Token) yyTemp0.semanticValue();

      yyTemp1 = pSpacing(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Node yyValue2 = GNode.create("Number", Formatting.after1(yyValue1, (Node) yyTemp1.semanticValue()));
        yyValue2.setLocation(location(yyStart));
        return yyTemp1.createValue(yyValue2, yyError);
      }

    }

    return yyError;

  }

  private Result pNumber$$Choice1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    yyTemp0 = pHexPrefix(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      boolean yyValue = false;
      int yyCurrent1 = yyTemp0.index;
      while (true) {
        switch (character(yyCurrent1)) {
        case 'f':
        case 'e':
        case 'd':
        case 'c':
        case 'b':
        case 'a':
        case 'F':
        case 'E':
        case 'D':
        case 'C':
        case 'B':
        case 'A':
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          
          { yyCurrent1 = yyCurrent1 + 1;
          yyValue = true; }
          continue;
        default:
          
        }

        break;
      }

      if (yyValue != false) { Token yyValue2 = new Token(difference(yyStart, yyCurrent1));
        yyValue2.setLocation(location(yyStart));
        return new SemanticValue(yyValue2, yyCurrent1, yyError); }
    }

    // Digits with an optional fraction and an optional exponent.
    int yyCurrent3 = yyStart;
    for (int yyLoop1 = 1; 0 != yyLoop1; ) {
      switch (character(yyCurrent3)) {
      case '9':
      case '8':
      case '7':
      case '6':
      case '5':
      case '4':
      case '3':
      case '2':
      case '1':
      case '0':
        
        { yyCurrent3 = yyCurrent3 + 1;
        continue; }
      default:
        { yyLoop1 = 0;
        break; }
      }

    }

    if (0 < yyCurrent3 - yyStart) {
      if ('.' == character(yyCurrent3)) {
        int yyCurrent4 = yyCurrent3 + 1;
        for (int yyLoop2 = 1; 0 != yyLoop2; ) {
          switch (character(yyCurrent4)) {
          case '9':
          case '8':
          case '7':
          case '6':
          case '5':
          case '4':
          case '3':
          case '2':
          case '1':
          case '0':
            
            { yyCurrent4 = yyCurrent4 + 1;
            continue; }
          default:
            { yyLoop2 = 0;
            break; }
          }

        }

        yyCurrent3 = yyCurrent4;
      }

      yyTemp0 = pExponent(yyCurrent3);
      yyError= yyTemp0.select(yyError, yyCurrent3);
      if (yyTemp0.hasValue()) yyCurrent3 = yyTemp0.index;

      Token yyValue4 = new Token(difference(yyStart, yyCurrent3));
      yyValue4.setLocation(location(yyStart));
      return new SemanticValue(yyValue4, yyCurrent3, yyError);
    }

    if ('.' == character(yyStart)) {
      boolean yyValue5 = false;
      int yyCurrent7 = yyStart + 1;
      while (true) {
        switch (character(yyCurrent7)) {
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          
          { yyCurrent7 = yyCurrent7 + 1;
          yyValue5 = true; }
          continue;
        default:
          
        }

        break;
      }

      if (yyValue5 != false) { yyTemp0 = pExponent(yyCurrent7);
        yyError= yyTemp0.select(yyError, yyCurrent7);
        if (yyTemp0.hasValue()) yyCurrent7 = yyTemp0.index;

        Token yyValue8 = new Token(difference(yyStart, yyCurrent7));
        yyValue8.setLocation(location(yyStart));
        return new SemanticValue(yyValue8, yyCurrent7, yyError); }
    }

    int yyCurrent9 = yyStart;
    for (int yyLoop3 = 1; 0 != yyLoop3; ) {
      switch (character(yyCurrent9)) {
      case '9':
      case '8':
      case '7':
      case '6':
      case '5':
      case '4':
      case '3':
      case '2':
      case '1':
      case '0':
        
        { yyCurrent9 = yyCurrent9 + 1;
        continue; }
      default:
        { yyLoop3 = 0;
        break; }
      }

    }

    if (0 < yyCurrent9 - yyStart) { yyTemp0 = pExponent(yyCurrent9);
      yyError= yyTemp0.select(yyError, yyCurrent9);
      if (yyTemp0.hasValue()) yyCurrent9 = yyTemp0.index;

      Token yyValue11 = new Token(difference(yyStart, yyCurrent9));
      yyValue11.setLocation(location(yyStart));
      return new SemanticValue(yyValue11, yyCurrent9, yyError); }
    return yyError.select("number expected", yyStart);
  }

  /**
   * Parse nonterminal HexPrefix.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pHexPrefix(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    boolean yyValue = false;
    if ('0' == character(yyStart)) {
      switch (character(yyStart + 1)) {
      case 'X':
      case 'x':
        
        { yyValue = true; }
        break;
      default:
        
      }

    }

    if (yyValue != false) return new SemanticValue(null, yyStart + 2, yyError);
    return yyError.select("hex prefix expected", yyStart);
  }

  /**
   * Parse nonterminal Exponent.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pExponent(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    switch (character(yyStart)) {
    case 'e':
    case 'E':
      { int yyCurrent1 = yyStart + 1;
      switch (character(yyCurrent1)) {
      case '-':
      case '+':
        
        yyCurrent1 = yyCurrent1 + 1;
        break;
      default:
        
      }

      boolean yyValue = false;
      while (true) {
        switch (character(yyCurrent1)) {
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          
          { yyCurrent1 = yyCurrent1 + 1;
          yyValue = true; }
          continue;
        default:
          
        }

        break;
      }

      if (yyValue != false) return new SemanticValue(null, yyCurrent1, yyError); }
      break;
    default:
      
    }

    return yyError.select("exponent expected", yyStart);
  }

  /**
   * Parse nonterminal LongString.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pLongString(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    if ('[' == character(yyStart)) {
      yyTemp0 = pEQS(yyStart + 1);
      yyError= yyTemp0.select(yyError);
      if (yyTemp0.hasValue()) {
        Token yyValue1 = (Token) yyTemp0.semanticValue();
        int yyCurrent2 = yyTemp0.index;
        if ('[' == character(yyCurrent2)) {
          yyTemp1 = parseLStr(false, yyValue1, yyTemp0.index + 1);
          yyError= yyTemp1.select(yyError);
          if (yyTemp1.hasValue()) {
            Node yyValue3 = (Node) yyTemp1.semanticValue();
            setLocation(yyValue3, yyStart);
            return yyTemp1.createValue(yyValue3, yyError);
          }

        } else yyError= yyError.select("'[' expected", yyCurrent2);

      }

    }

    return yyError.select("long string expected", yyStart);
  }


  
  /**
   * Parse EQS.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pEQS(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    int column = index;
    while (true) {
      /*alt EQ_S*/
      if (61 == character(column)) {
        column = column + 1;
      } else {
        break;
      }
    }
    Token result1 = new Token(difference(index, column));
    result1.setLocation(location(index));
    return new SemanticValue(result1, column, result0);
  }

  /**
   * Parse Keyword.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pKeyword(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq KEYWORD*/
    Result result0 = pWordCharacters(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse Name.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq NAME*/
    Result result0 = pNameChars(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse NameChars.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pNameChars(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq NAME_CHARS*/
    Result result1 = pWordCharacters(index) ;
    result0 = result1.select(result0) ;
    if (result1.hasValue()) {
      Node result2 = (Node)result1.semanticValue();
      if (!HyperLuaParser.LUA_KEYWORDS.contains(toText(result2))) return result1.createValue(result2, result0) ;
    }
    return result0.select("name chars expected", index) ;
  }

  /**
   * Parse WordCharacters.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pWordCharacters(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq WORD_CHARACTERS*/
    int character1 = character(index) ;
    if (-1 != character1 && ((65 <= character1 && 90 >= character1) || 95 == character1 ||
      (97 <= character1 && 122 >= character1))) {
      int index1 = index + 1 ;
      /*zom*/
      int column = index1 ;
      while (true) {
        int character2 = character(column) ;
        if (-1 != character2 && ((48 <= character2 && 57 >= character2) ||
          (65 <= character2 && 90 >= character2) || 95 == character2 ||
          (97 <= character2 && 122 >= character2))) {
          column = column + 1 ;
        } else break ;
      }
      Token result2 = new Token(difference(index, column));
      result2.setLocation(location(index));
      return new SemanticValue(result2, column, result0);
    }
    return result0.select("word characters expected", index) ;
  }

  /**
   * Parse LowerName.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pLowerName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq LOWER_NAME*/
    Result result0 = pLowerChars(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse UpperName.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pUpperName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq UPPER_NAME*/
    Result result0 = pUpperChars(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse WildName.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pWildName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq WILD_NAME*/
    Result result0 = pWildChar(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse LowerChars.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pLowerChars(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq LOWER_CHARS*/
    Result result1 = pLowerWord(index) ;
    result0 = result1.select(result0) ;
    if (result1.hasValue()) {
      Node result2 = (Node)result1.semanticValue();
      if (!HyperLuaParser.LUA_KEYWORDS.contains(toText(result2))) return result1.createValue(result2, result0) ;
    }
    return result0.select("lower chars expected", index) ;
  }

  /**
   * Parse UpperChars.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pUpperChars(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq UPPER_CHARS*/
    Result result1 = pUpperWord(index) ;
    result0 = result1.select(result0) ;
    if (result1.hasValue()) {
      Node result2 = (Node)result1.semanticValue();
      if (!HyperLuaParser.LUA_KEYWORDS.contains(toText(result2))) return result1.createValue(result2, result0) ;
    }
    return result0.select("upper chars expected", index) ;
  }

  /**
   * Parse WildChar.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pWildChar(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq WILD_CHAR*/
    if (95 == character(index)) {
      int index1 = index + 1 ;
      Token result1 = new Token("_");
      result1.setLocation(location(index));
      return new SemanticValue(result1, index1, result0);
    }
    return result0.select("wild char expected", index) ;
  }

  /**
   * Parse LowerWord.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pLowerWord(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    int index1 = index;
    // optional leading underscore
    if (95 == character(index1)) {
      index1 = index1 + 1;
    }
    /*seq LOWER_WORD*/
    int character1 = character(index1) ;
    if (-1 != character1 && (97 <= character1 && 122 >= character1)) {
      int index2 = index1 + 1 ;
      /*zom*/
      int column = index2 ;
      while (true) {
        int character2 = character(column) ;
        if (-1 != character2 && ((48 <= character2 && 57 >= character2) ||
          (65 <= character2 && 90 >= character2) || 95 == character2 ||
          (97 <= character2 && 122 >= character2))) {
          column = column + 1 ;
        } else break ;
      }
      Token result2 = new Token(difference(index, column));
      result2.setLocation(location(index));
      return new SemanticValue(result2, column, result0);
    }
    return result0.select("lower word expected", index) ;
  }

  /**
   * Parse UpperWord.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pUpperWord(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq UPPER_WORD*/
    int character1 = character(index) ;
    if (-1 != character1 && (65 <= character1 && 90 >= character1)) {
      int index1 = index + 1 ;
      /*zom*/
      int column = index1 ;
      while (true) {
        int character2 = character(column) ;
        if (-1 != character2 && ((48 <= character2 && 57 >= character2) ||
          (65 <= character2 && 90 >= character2) || 95 == character2 ||
          (97 <= character2 && 122 >= character2))) {
          column = column + 1 ;
        } else break ;
      }
      Token result1 = new Token(difference(index, column));
      result1.setLocation(location(index));
      return new SemanticValue(result1, column, result0);
    }
    return result0.select("upper word expected", index) ;
  }

  /**
   * Parse Symbol.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pSymbol(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq SYMBOL*/
    Result result0 = pSymbolCharacter(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse SymbolCharacter.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pSymbolCharacter(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq SYMBOL_CHARACTER*/
    int character1 = character(index) ;
    if (-1 != character1 && (35 == character1 || 37 == character1 ||
      (40 <= character1 && 47 >= character1) || (58 <= character1 && 62 >= character1) ||
      91 == character1 || 93 == character1 || 94 == character1 ||
      123 == character1 || 125 == character1 || 126 == character1)) {
      int index1 = index + 1 ;
      if (35 == character1) {
        Token result2 = new Token("#");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (37 == character1) {
        Token result2 = new Token("%");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (40 == character1) {
        Token result2 = new Token("(");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (41 == character1) {
        Token result2 = new Token(")");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (42 == character1) {
        Token result2 = new Token("*");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (43 == character1) {
        Token result2 = new Token("+");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (44 == character1) {
        Token result2 = new Token(",");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (45 == character1) {
        Token result2 = new Token("-");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (47 == character1) {
        Token result2 = new Token("/");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (58 == character1) {
        Token result2 = new Token(":");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (59 == character1) {
        Token result2 = new Token(";");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (123 == character1) {
        Token result2 = new Token("{");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (125 == character1) {
        Token result2 = new Token("}");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (61 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("==");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          Token result4 = new Token("=");
          result4.setLocation(location(index));
          return new SemanticValue(result4, index1, result0);
        }
      } 
      else if (60 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("<=");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          Token result4 = new Token("<");
          result4.setLocation(location(index));
          return new SemanticValue(result4, index1, result0);
        }
      } 
      else if (62 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token(">=");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          Token result4 = new Token(">");
          result4.setLocation(location(index));
          return new SemanticValue(result4, index1, result0);
        }
      } 
      else if (91 == character1) {
        Token result2 = new Token("[");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (93 == character1) {
        Token result2 = new Token("]");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (126 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("~=");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("symbol character expected", index) ;
        }
      } 
      else if (94 == character1) {
        Token result2 = new Token("^");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else {
        // '.', '..' or '...'
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 46 == character2) {
          index2 = index2 + 1 ;
          character2 = character(index2) ;
          if (-1 != character2 && 46 == character2) {
            index2 = index2 + 1 ;
            Token result2 = new Token("...");
            result2.setLocation(location(index));
            return new SemanticValue(result2, index2, result0);
          } else {
            Token result4 = new Token("..");
            result4.setLocation(location(index));
            return new SemanticValue(result4, index2, result0);
          }
        } else {
          Token result5 = new Token(".");
          result5.setLocation(location(index));
          return new SemanticValue(result5, index1, result0);
        }
      }
    }
    return result0.select("symbol character expected", index) ;
  }

  /**
   * Parse ExSymbol.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pExSymbol(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq EX_SYMBOL*/
    Result result0 = pExCharacter(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse OP_CHAR.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pOP_CHAR(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq OP_CHAR*/
    int character1 = character(index) ;
    if (-1 != character1 && (33 == character1 || 35 == character1 ||
      36 == character1 || 37 == character1 || 38 == character1 ||
      42 == character1 || 43 == character1 || 45 == character1 || 47 == character1 ||
      58 == character1 || (60 <= character1 && 64 >= character1) || 92 == character1 ||
      94 == character1 || 126 == character1)) {
      int index1 = index + 1 ;
      Token result1 = new Token(difference(index, index1));
      result1.setLocation(location(index));
      return new SemanticValue(result1, index1, result0);
    }
    return result0.select("o p_ c h a r expected", index) ;
  }

  /**
   * Parse OP_CHARS.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pOP_CHARS(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq OP_CHARS*/
    Result result0 = pOP_CHARS$$Split1(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse one or more operator characters into an OP_CHARS node.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pOP_CHARS$$Split1(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    int index1 = index;
    // yyRepeated1 records whether at least one character matched. With none, the last failure is
    // returned instead of an empty node.
    boolean yyRepeated1 = false;
    Pair<Token> result1 = Pair.empty();
    while (true) {
      Result result2 = pOP_CHAR(index1) ;
      result0 = result2.select(result0) ;
      if (result2.hasValue()) {
        Token result3 = (Token)result2.semanticValue();
        index1 = result2.index;
        yyRepeated1 = true;
        result1 = new Pair<Token>(result3, result1);
      } else {
        break;
      }
    }
    if (yyRepeated1) {
      Node result2 = GNode.create("OP_CHARS", result1.reverse());
      result2.setLocation(location(index));
      return new SemanticValue(result2, index1, result0);
    }
    return result0;
  }

  /**
   * Parse ExCharacter.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pExCharacter(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq EX_CHARACTER*/
    int character1 = character(index) ;
    if (-1 != character1 && (36 == character1 || 45 == character1 ||
      58 == character1 || 61 == character1 || 64 == character1 ||
      96 == character1 || 124 == character1)) {
      int index1 = index + 1 ;
      if (45 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 62 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("->");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("ex character expected", index) ;
        }
      } 
      else if (58 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 58 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("::");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("ex character expected", index) ;
        }
      } 
      else if (61 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 62 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("=>");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("ex character expected", index) ;
        }
      } 
      else if (36 == character1) {
        Token result2 = new Token("$");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (64 == character1) {
        Token result2 = new Token("@");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (96 == character1) {
        Token result2 = new Token("`");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else {
        Token result2 = new Token("|");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      }
    }
    return result0.select("ex character expected", index) ;
  }

  Result parseLStr(Boolean comment, Object tag, int index) throws IOException {
    Boolean asToken = !(tag instanceof String);
    String t = tag instanceof Token ? ((Token)tag).getTokenText() : (String)tag;
    StringBuilder body = new StringBuilder(160);
    int tagSize = t.length();

    // states
    int escState = 0;
    int nMatchTag = 0;
    // With comment set, the text is prefixed by "--", so the value reproduces a long comment as
    // written.
    if (comment) body.append("--");
    body.append('[').append(t).append('[');
    for(;;) {
      int ch = character(index);
      if (-1 == ch) {
        /* unfinished string */
        return new ParseError("Unexpected end of [[..]] string", index);
      }
      index++;

      if (']' == ch) {
        if (0 != escState && nMatchTag == tagSize) {
          String result = body.append((char)ch).toString();
          return asToken ? (new SemanticValue(new Token(result), index)) : (new SemanticValue(result, index));
        }
        escState = 1;
        nMatchTag = 0;
      } else if (1 == escState) {
        if ('=' == ch) nMatchTag++;
        else escState = 0;
      }

      body.append((char)ch);
    }
   }

  protected static final String toText(Node node) {
    return node.getTokenText();
  }

  protected static final <T> void add(Set<T> set, T[] values) {
    for (T token : values) {
      set.add(token);
    }
  }

  protected static final <T> boolean contains(Set<T> set, T value) {
    return set.contains(value);
  }
}
