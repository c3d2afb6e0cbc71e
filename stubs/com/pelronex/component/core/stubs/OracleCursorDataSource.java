package com.pelronex.component.core.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * Stand-in for Oracle's JDBC driver (Oracle can't run here), used by the example and the tests.
 * <p>
 * Oracle hands a stored procedure's cursor back as an OUT parameter of type CURSOR (-10), read with
 * {@link CallableStatement#getObject(int)}. HSQLDB accepts that type code but returns the procedure's
 * cursor (DYNAMIC RESULT SETS) from {@link CallableStatement#getResultSet()}. This DataSource wraps
 * HSQLDB's: getObject(i) of a parameter registered as -10 answers with the statement's result set;
 * everything else goes to HSQLDB unchanged.
 */
public class OracleCursorDataSource extends DelegatingDataSource {

    /** oracle.jdbc.OracleTypes.CURSOR */
    private static final int CURSOR = -10;

    @Override
    public Connection getConnection() throws SQLException {
        return cursorConnection(super.getConnection());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return cursorConnection(super.getConnection(username, password));
    }

    private Connection cursorConnection(final Connection connection) {
        return proxy(Connection.class, new InvocationHandler() {

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object result = call(connection, method, args);
                if (result instanceof CallableStatement) {
                    return cursorStatement((CallableStatement) result);
                }
                return result;
            }
        });
    }

    private CallableStatement cursorStatement(final CallableStatement statement) {
        final Set<Object> cursorIndexes = new HashSet<Object>();
        return proxy(CallableStatement.class, new InvocationHandler() {

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                boolean byIndex = args != null && args.length > 0 && args[0] instanceof Integer;
                // Only registration by index is tracked here; by name, Oracle returns a ResultSet
                // for the cursor, while this stub passes the call to HSQLDB.
                if (byIndex && method.getName().equals("registerOutParameter") && Integer.valueOf(CURSOR).equals(args[1])) {
                    cursorIndexes.add(args[0]);
                } else if (byIndex && method.getName().equals("getObject") && args.length == 1 && cursorIndexes.contains(args[0])) {
                    // Every cursor parameter gets this one result set, while Oracle gives each its
                    // own.
                    return statement.getResultSet();
                }
                return call(statement, method, args);
            }
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(OracleCursorDataSource.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
