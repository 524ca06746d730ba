package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.IntegerArgumentType;

/** Stand-in for brigadier's argument node: a named integer. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    private final String name;
    private final IntegerArgumentType type;

    private RequiredArgumentBuilder(String name, IntegerArgumentType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Accepts only an IntegerArgumentType, where the real argument takes any ArgumentType.
     */
    public static <S> RequiredArgumentBuilder<S, Integer> argument(String name, IntegerArgumentType type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public String getName() {
        return name;
    }

    public IntegerArgumentType getType() {
        return type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }
}
