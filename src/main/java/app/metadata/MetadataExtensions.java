/*
 * Declares twelve static h_2.g_2 descriptors, built in static initializers, and
 * registerAllExtensions passes each of them to an f_2 registry through its a method. Fields whose
 * value type is a List of b_2 come from h_2.h, which takes an extra false argument, while the two
 * single-valued ones, an Integer and a b_2.b_3.c_2, come from h_2.i. The registration list and the
 * field list match one to one.
 */
package app.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.a_2.b_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.c_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.d_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.g_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.i_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.l_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.q_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.s_2;
import kotlin.reflect.jvm.internal.impl.metadata.a_2.u_2;
import kotlin.reflect.jvm.internal.impl.protobuf.f_2;
import kotlin.reflect.jvm.internal.impl.protobuf.h_2;
import kotlin.reflect.jvm.internal.impl.protobuf.w_2;

public final class MetadataExtensions {

    /**
     * Calling this static method first runs class initialization, so all twelve fields are already
     * built when passed to registry.a; a new field declared below is not registered unless it is
     * also added here.
     */
    public static void registerAllExtensions(
            final f_2 registry) {
        registry.a(versionRequirement);
        registry.a(constructor);
        registry.a(function);
        registry.a(property);
        registry.a(type);
        registry.a(typeParameter);
        registry.a(typeAlias);
        registry.a(typeAnnotation);
        registry.a(enumEntry);
        registry.a(valueParameter);
        registry.a(typeTable);
        registry.a(argument);
    }

    /**
     * Unlike typeAnnotation, which passes b_2.b_3.c_2.L() in both of the next two slots, this
     * passes 0 and null, with INT32 and Integer.class matching its Integer value.
     */
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.l_2, Integer
            > versionRequirement = h_2.i(
            l_2.K(),
            0,
            null,
            null,
            151,
            w_2.b_2.INT32,
            Integer.class);
    /**
     * Each List-valued field passes b_2.z(), MESSAGE and b_2.class; they differ only in the
     * container class given first and in the number.
     */
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.c_2,

            List<b_2>> constructor =
            h_2.h(
                    c_2.P0(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.d_2,

            List<b_2>> function =
            h_2.h(
                    d_2.H(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.i_2,

            List<b_2>> property =
            h_2.h(
                    i_2.d0(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    /**
     * type, typeParameter, typeAlias and typeAnnotation all use n_2 and n_2.b0(), with the numbers
     * 150, 152, 153 and 151, so no two of them share a number.
     */
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2,

            List<b_2>> type =
            h_2.h(
                    n_2.b0(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2,

            List<b_2>> typeParameter =
            h_2.h(
                    n_2.b0(),
                    b_2.z(),
                    null,
                    152,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2,

            List<b_2>> typeAlias =
            h_2.h(
                    n_2.b0(),
                    b_2.z(),
                    null,
                    153,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    /**
     * The only MESSAGE field holding a single b_2.b_3.c_2 instead of a List of b_2.
     */
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.n_2,
            b_2.b_3.c_2> typeAnnotation =
            h_2.i(
                    n_2.b0(),
                    b_2.b_3.c_2.L(),
                    b_2.b_3.c_2.L(),
                    null,
                    151,
                    w_2.b_2.MESSAGE,
                    b_2.b_3.c_2.class);
    public static final h_2.g_2<
            kotlin.reflect.jvm.internal.impl.metadata.a_2.g_2,

            List<b_2>> enumEntry =
            h_2.h(
                    g_2.D(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    /**
     * u_2, q_2 and s_2 are named by their imports here rather than by the full package used above.
     */
    public static final h_2.g_2<
            u_2,

            List<b_2>> valueParameter =
            h_2.h(
                    u_2.I(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    public static final h_2.g_2<
            q_2,

            List<b_2>> typeTable =
            h_2.h(
                    q_2.Y(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
    public static final h_2.g_2<
            s_2,

            List<b_2>> argument =
            h_2.h(
                    s_2.K(),
                    b_2.z(),
                    null,
                    150,
                    w_2.b_2.MESSAGE,
                    false,
                    b_2.class);
}
