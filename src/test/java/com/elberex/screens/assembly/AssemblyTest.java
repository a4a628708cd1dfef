/*
 * Tests Assembly built from two containers that are searched in the order given. AppContainer
 * provides a @BaseUrl String, a plain String, a @CompanyId int and a singleton StringBuilder.
 * ModuleContainer repeats the @CompanyId int with a different value. Service is built through its
 * @Inject constructor from those keys and the singleton Bus.
 */
package com.elberex.screens.assembly;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.feather.FeatherException;
import com.elberex.feather.Provides;

import org.junit.Test;

import javax.inject.Inject;
import javax.inject.Singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * The app-wide injector: constructor injection with qualifiers and primitive keys, singletons, a
 * duplicate key keeping its first provider, and the error for a type nothing provides.
 */
public class AssemblyTest {

    @Singleton
    public static class Bus {
    }

    public static class Service {
        final String url;
        final int company;
        final Bus bus;

        @Inject
        Service(@BaseUrl String url, @CompanyId int company, Bus bus) {
            this.url = url;
            this.company = company;
            this.bus = bus;
        }
    }

    public interface Api {
    }

    static class AppContainer implements DependencyContainer {
        @Provides
        @BaseUrl
        String baseUrl() {
            return "http://localhost/";
        }

        @Provides
        String plain() {
            return "plain";
        }

        @Provides
        @CompanyId
        int companyId() {
            return 1;
        }

        @Provides
        @Singleton
        StringBuilder shared() {
            return new StringBuilder();
        }
    }

    static class ModuleContainer implements DependencyContainer {
        @Provides
        @CompanyId
        int companyId() {
            // The same key as AppContainer's companyId; AppContainer is passed first, so 1 is used
            // and this 2 never is.
            return 2;
        }
    }

    private final Assembly assembly = new Assembly(new AppContainer(), new ModuleContainer());

    @Test
    public void constructorGetsQualifiedAndPrimitiveValuesAndTheFirstProviderWins() {
        Service service = assembly.getInstance(Service.class);
        assertEquals("http://localhost/", service.url);
        assertEquals(1, service.company);
        assertEquals("plain", assembly.getInstance(String.class));
        // Qualified lookup takes the annotation class, and a primitive int.class key resolves like
        // any other type.
        assertEquals(1, (int) assembly.getNamedInstance(int.class, CompanyId.class));
    }

    @Test
    public void singletonsAreSharedAndOtherTypesAreMadeAnew() {
        assertSame(assembly.getInstance(Bus.class), assembly.getInstance(Service.class).bus);
        assertSame(assembly.getInstance(StringBuilder.class), assembly.getInstance(StringBuilder.class));
        // Service is not a singleton, so each lookup builds a new one, though both hold the same
        // Bus.
        assertNotSame(assembly.getInstance(Service.class), assembly.getInstance(Service.class));
        // The assembly hands out itself for its own type.
        assertSame(assembly, assembly.getInstance(Assembly.class));
    }

    @Test(expected = FeatherException.class)
    public void aTypeWithNoProviderAndNoConstructorFails() {
        // An interface with no provider has no constructor to call, so the lookup throws
        // FeatherException.
        assembly.getInstance(Api.class);
    }
}
