package com.pelnelio.java.utils.variables.engine;

import com.pelnelio.java.utils.ExceptionUtils;
import com.pelnelio.java.utils.Pair;
import com.pelnelio.java.utils.log.Log;
import com.pelnelio.java.utils.runtime.RuntimeUtils;
import com.pelnelio.java.utils.variables.IVariableLookup;
import com.pelnelio.java.utils.variables.MapVariableLookup;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Performs variable substitution on strings typically starting with $ followed by
 * a variable delineated by matching open and close tokens.
 * <p>
 * For example: <code>myVariableName = ${myName}</code>
 * <p>
 * The instance can be configured for the open/close tokens which can be '{', '(', '$', or '['.
 * When '{', '(', or '[' is used, those tokens must be used as a matching pair within the string.
 * When '$' is used, the string will be scanned for the first close token '$' to find the end of
 * the variable reference.
 *
 */
public class VariableSubstitutionEngine implements IVariableSubstitutionEngine
{
    public static int CODE_INTERNAL_ERROR = 0;
    public static int CODE_UNDEFINED_VARIABLE = 1;
    public static int CODE_NULL_VARIABLE = 2;
    public static int CODE_CIRCULAR_EXPANSION = 3;
    public static int CODE_OPERATION_ERROR = 4;

    public interface IVariableSubstutionListener
    {
        IVariableSubstutionListener SILENT = ( code, message, cause )->
        {
        };

        void error( int code, String message, Throwable cause );
    }

    private boolean recursive;
    private char openToken;
    private char closeToken;
    private boolean reportErrorIfUnknownVariableIsEncountered = true;
    private IVariableSubstutionListener listener;
    private IOperatorHandler operatorHandler;

    public static IVariableSubstitutionEngine create( char token )
    {
        return new VariableSubstitutionEngine( token, null );
    }

    public static IVariableSubstitutionEngine create( char token, IOperatorHandler operatorHandler,
                                                      boolean reportErrorsOnUnknownVariable )
    {
        VariableSubstitutionEngine vse = new VariableSubstitutionEngine( token, operatorHandler );
        vse.reportErrorIfUnknownVariableIsEncountered = reportErrorsOnUnknownVariable;
        return vse;
    }

    /** Creates an instance for ${name} style variable substitution. */
    public VariableSubstitutionEngine()
    {
        this( '{', null );
    }

    /**
     * Creates a new instance with the provided braces: {'(', '{', '$', or '['}
     * @param token the open brace of a variable reference
     */
    public VariableSubstitutionEngine( char token )
    {
        this( token, null );
    }

    private VariableSubstitutionEngine( char token, IOperatorHandler operatorHandler )
    {
        setVariableToken( token );
        if( operatorHandler != null )
        {
            setOperatorHandler( operatorHandler );
        }
    }

    /**
     * Updates the close/open character brace type.<br><br>
     * <p>
     * NOTE: reference <i>must</i> start with a $<p>
     * @param token the token type can be: {'(', '{', '$', or '['}
     */
    public void setVariableToken( char token )
    {
        if( token == '{' )
        {
            this.openToken = '{';
            this.closeToken = '}';
        }
        else if( token == '(' )
        {
            this.openToken = '(';
            this.closeToken = ')';
        }
        else if( token == '[' )
        {
            this.openToken = '[';
            this.closeToken = ']';
        }
        else if( token == '$' )
        {
            this.openToken = closeToken = '$';
        }
        else
        {
            throw new IllegalArgumentException( "only supports '(', '{', '$', and '['" );
        }
    }

    public void setListener( IVariableSubstutionListener listener )
    {
        this.listener = listener;
    }

    public IVariableSubstutionListener getListener()
    {
        return this.listener;
    }

    /**
     * Substitute occurrences of the defined variables in the given   string by
     * invoking the given callback to resolve variables.<p>
     *
     * <pre>
     *       String result = engine.substitute( "The quick ${adj} brown fox jumped over the ${noun}",
     *                 varName->varName.equals("adj")?"red":"car");
     *       System.out.println( result )
     * </pre>
     * outputs:<p>
     * <code>The quick red brown fox jumped over the car</code><p><p>
     * If <code>recursive</code> is true, then a resolved variable value can contain a variable reference.
     *
     * @param string a string to scan for variable name occurrences
     * @param variableLookupCallback will be called to retrieve the current value for a variable if it exists
     * @return the replaced string
     */
    @Override
    public String substitute( String string, IVariableLookup variableLookupCallback )
    {
        if( string == null )
        {
            return null;
        }

        Set<String> replaces = new HashSet<>();
        boolean replaced;
        int pass = 0;
        do
        {
            pass++;
            Set<String> lineReplaces = new HashSet<>();
            StringBuilder buffer = new StringBuilder();
            replaced = false;
            int startPosition = 0;
            int prevPosition = 0;
            while( startPosition < string.length() )
            {
                Pair<Pair<Integer, Integer>, String> match = findNextReference( string, startPosition );
                if( match == null )
                {
                    break;
                }

                String variableKey = match.second;
                int start = match.first.first;
                int end = match.first.second;

                Object value = null;
                String origKey = variableKey;

                if( operatorHandler != null )
                {
                    String[] varWithOperations = operatorHandler.splitVariableAndOperations( variableKey );
                    if( varWithOperations == null || varWithOperations.length == 0 )
                    {
                        throw new IllegalStateException();
                    }

                    variableKey = varWithOperations[ 0 ];
                    value = variableLookupCallback.getValue( variableKey );
                    if( value == null && variableKey.equals( RuntimeUtils.VARIABLE_IS_PDE_LAUNCH ) )
                    {
                        value = RuntimeUtils.isPlatformPDELaunch();
                    }
                    boolean gotError = false;
                    for( int i = 1; i < varWithOperations.length; ++i )
                    {
                        String operation = varWithOperations[ i ];
                        try
                        {
                            value = operatorHandler.operate( operation, value );
                        }
                        catch( IOperation.OperationException e )
                        {
                            gotError = true;
                            error( e.code(), MessageFormat.format( "for variable ''{0}'', operation ''{1}'': {2}",
                                                                variableKey, operation, e.getMessage() ), e );
                        }
                        catch( Throwable e )
                        {
                            gotError = true;
                            error( CODE_INTERNAL_ERROR,
                                   "unexpected error during string substition",
                                   e );
                        }
                    }

                    if( !gotError )
                    {
                        reportIfNull( variableLookupCallback, variableKey, value );
                    }
                }
                else
                {
                    value = variableLookupCallback.getValue( variableKey );
                    if( value == null && variableKey.equals( RuntimeUtils.VARIABLE_IS_PDE_LAUNCH ) )
                    {
                        value = RuntimeUtils.isPlatformPDELaunch();
                    }
                    reportIfNull( variableLookupCallback, variableKey, value );
                }

                // Without a loop, a reference found on a pass sits at the end of a chain of at least that
                // many different variables; only a loop makes the passes outnumber the variables.
                if( recursive && replaces.contains( variableKey ) && !lineReplaces.contains( variableKey )
                    && pass > replaces.size() )
                {
                    error( CODE_CIRCULAR_EXPANSION,
                           "Infinite recursion for variable '" + origKey +
                           "' with value " + value, null );
                    startPosition = end;
                    continue;
                }
                else if( value != null )
                {
                    replaces.add( variableKey );
                    lineReplaces.add( variableKey );
                }

                if( value == null )
                {
                    startPosition = end;
                    buffer.append( string.substring( prevPosition, end ) );
                    prevPosition = end;
                    continue;
                }

                String valueString = value.toString();
                buffer.append( string.substring( prevPosition, start ) );
                buffer.append( valueString );
                prevPosition = end;
                replaced = true;
                startPosition = end;
            }
            buffer.append( string.substring( prevPosition ) );
            string = buffer.toString();
        }
        while( recursive && replaced );

        return string;
    }

    private Pair<Pair<Integer, Integer>, String> findNextReference( String string, int startPosition )
    {
        StringBuilder sb = null;
        int pos = startPosition;
        int hardEnd = string.length();
        while( pos + 2 < hardEnd )
        {
            char ch = string.charAt( pos++ );

            if( ch != '$' )
            {
                continue;
            }
            int start = pos - 1;

            if( openToken == '$' )
            {
                pos--;
            }

            ch = string.charAt( pos );
            if( ch == openToken )
            {
                pos++;
                if( sb == null )
                {
                    sb = new StringBuilder();
                }
                else
                {
                    sb.setLength( 0 );
                }
                int nestCount = 1;
                while( pos < hardEnd )
                {
                    ch = string.charAt( pos++ );
                    if( ch == closeToken )
                    {
                        nestCount--;
                        if( nestCount == 0 )
                        {
                            break;
                        }
                    }
                    else if( ch == openToken )
                    {
                        nestCount++;
                    }
                    sb.append( ch );
                }
                if( nestCount != 0 )
                {
                    return null;
                }

                return new Pair<>( new Pair<>( start, pos ), sb.toString() );
            }
        }

        return null;
    }

    private void reportIfNull( IVariableLookup variableLookupCallback, String variableKey, Object value )
    {
        if( value == null )
        {
            if( variableLookupCallback.getVariableNames().contains( variableKey ) )
            {
                error( CODE_NULL_VARIABLE, "Null variable '" + variableKey + "'", null );
            }
            else if( reportErrorIfUnknownVariableIsEncountered )
            {
                error( CODE_UNDEFINED_VARIABLE, "Undefined variable '" + variableKey + "'", null );
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void error( int code, String msg, Throwable e )
    {
        if( e == null )
        {
            e = ExceptionUtils.newMinimalStackException();
        }
        if( listener != null )
        {
            listener.error( code, msg, e );
        }
        else
        {
            Log.error( msg, e );
        }
    }

    /**
     * Substitute occurrences of the defined variables in the given
     * string using the provided map.
     * @param string the string to scan (does not have to have variable references and null is fine)
     * @param variables contains key (without any variable delimeters) to value pairs to retrieve
     * @return the string with variable references replaced by their corresponding values (can be null if string is null)
     */
    public String substitute( String string, Map<String, Object> variables )
    {
        return substitute( string, new MapVariableLookup( variables ) );
    }

    public void allowRecursion( boolean enable )
    {
        this.recursive = enable;
    }

    public String wrapVariable( String var )
    {
        return "$" + this.openToken + var + this.closeToken;
    }

    public char getVariableToken()
    {
        return this.openToken;
    }

    public void setOperatorHandler( IOperatorHandler handler )
    {
        this.operatorHandler = handler;
    }

    public IOperatorHandler getOperatorHandler()
    {
        return this.operatorHandler;
    }
}
