/*
 * Resolves values by Key, a type plus an optional qualifier annotation, through one map of
 * providers. Containers register their @Provides methods first. An unqualified key that is not
 * found gets a provider built from its class's constructor on first request, and that provider is
 * cached. Each provider resolves its parameters by calling instance again, so dependencies are
 * built recursively. Providers marked @Singleton keep their first result.
 */
package com.elberex.feather;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * Reflection-based injector: @Provides methods of the added containers, then @Inject (or no-arg)
 * constructors of unqualified classes. A key bound twice keeps its first provider.
 */
public class Feather {
    /**
     * Read and written only inside the synchronized addContainer and provider.
     */
    private final Map<Key, Provider<?>> providers = new HashMap<>();

    public static Feather with(Object... containers) {
        Feather feather = new Feather();
        for (Object container : containers) {
            feather.addContainer(container);
        }
        return feather;
    }

    /**
     * Registers every @Provides method of the container's class and its superclasses.
     */
    public synchronized void addContainer(Object container) {
        // Walks up to, but not including, Object, so inherited @Provides methods register too; a
        // subclass method comes first and wins on an equal key.
        for (Class<?> c = container.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Provides.class)) {
                    Key key = Key.of(method.getReturnType(), qualifier(method.getAnnotations()));
                    // A key bound by an earlier container or a subclass method is kept, and the
                    // later duplicate is ignored.
                    if (!providers.containsKey(key)) {
                        providers.put(key, methodProvider(container, method, key));
                    }
                }
            }
        }
    }

    public <T> T instance(Class<T> type) {
        return instance(Key.of(type));
    }

    public <T> T instance(Key<T> key) {
        return provider(key).get();
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> Provider<T> provider(Key<T> key) {
        Provider<T> provider = (Provider<T>) providers.get(key);
        if (provider == null) {
            // Qualified keys can only come from @Provides methods, so a miss is an error rather
            // than a constructor lookup.
            if (key.qualifier != null) {
                throw new FeatherException("No provider for " + key);
            }
            // Caching means the constructor search and setAccessible happen once per type.
            provider = constructorProvider(key.type);
            providers.put(key, provider);
        }
        return provider;
    }

    private Provider<?> methodProvider(Object container, Method method, Key key) {
        method.setAccessible(true);
        Key[] params = parameterKeys(method.getParameterTypes(), method.getParameterAnnotations());
        // Arguments are resolved on each call rather than at registration, so parameters are
        // looked up when the value is requested.
        Provider<?> provider = () -> {
            try {
                return method.invoke(container, arguments(params));
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new FeatherException("Can't provide " + key, cause(e));
            }
        };
        // The singleton wrapper belongs to the key, so every injection of that key shares the
        // method's first result.
        return method.isAnnotationPresent(Singleton.class) ? singleton(provider) : provider;
    }

    private <T> Provider<T> constructorProvider(Class<T> type) {
        Constructor<T> constructor = constructor(type);
        constructor.setAccessible(true);
        Key[] params = parameterKeys(constructor.getParameterTypes(), constructor.getParameterAnnotations());
        Provider<T> provider = () -> {
            try {
                return constructor.newInstance(arguments(params));
            } catch (ReflectiveOperationException e) {
                throw new FeatherException("Can't instantiate " + type.getName(), cause(e));
            }
        };
        return type.isAnnotationPresent(Singleton.class) ? singleton(provider) : provider;
    }

    @SuppressWarnings("unchecked")
    private static <T> Constructor<T> constructor(Class<T> type) {
        Constructor<T> noArgs = null;
        // The first @Inject constructor found is taken; without one, the no-arg constructor is
        // used.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                return (Constructor<T>) constructor;
            }
            if (constructor.getParameterCount() == 0) {
                noArgs = (Constructor<T>) constructor;
            }
        }
        if (noArgs == null) {
            throw new FeatherException("No provider for " + type.getName()
                    + ", and it has neither an @Inject nor a no-arg constructor");
        }
        return noArgs;
    }

    private static <T> Provider<T> singleton(Provider<T> provider) {
        return new Provider<T>() {
            private T instance;

            @Override
            public synchronized T get() {
                // A provider that returns null is called again on the next get, because null marks
                // that no instance exists yet.
                if (instance == null) {
                    instance = provider.get();
                }
                return instance;
            }
        };
    }

    private Object[] arguments(Key[] keys) {
        Object[] arguments = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            arguments[i] = instance(keys[i]);
        }
        return arguments;
    }

    private static Key[] parameterKeys(Class<?>[] types, Annotation[][] annotations) {
        Key[] keys = new Key[types.length];
        for (int i = 0; i < types.length; i++) {
            keys[i] = Key.of(types[i], qualifier(annotations[i]));
        }
        return keys;
    }

    /**
     * Only the first qualifier annotation counts; with none, the result is null, which makes the
     * key unqualified.
     */
    private static Annotation qualifier(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                return annotation;
            }
        }
        return null;
    }

    private static Throwable cause(Throwable e) {
        // Unwraps the exception thrown inside the provided method or constructor so that it
        // becomes the FeatherException's cause.
        return e instanceof InvocationTargetException ? e.getCause() : e;
    }
}
