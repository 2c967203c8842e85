/*
 * Builds protobuf runtime schemas for message classes. The constructor combines the generated
 * message-info provider with a descriptor-based one when the full runtime loads through
 * reflection, or with a fallback otherwise. createSchema uses the message info from that composite
 * to choose between message-set and regular schemas, and between lite and full support classes.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class ProtoSchemaFactory implements SchemaFactory {
    public static final MessageInfoProvider DEFAULT_INFO_FACTORY = new FallbackMessageInfoProvider();
    public final MessageInfoProvider schemaFactory;

    public ProtoSchemaFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        GeneratedMessageInfoProvider generated = GeneratedMessageInfoProvider.getInstance();
        MessageInfoProvider infoProvider;
        try {
            // Uses the descriptor-based factory when the full protobuf runtime is present
            infoProvider = (MessageInfoProvider) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            // Any reflection failure, including the class being absent, selects the fallback
            // instead of failing construction.
            infoProvider = DEFAULT_INFO_FACTORY;
        }
        MessageInfoProvider[] providers = {generated, infoProvider};
        CompositeMessageInfoProvider composite = new CompositeMessageInfoProvider(providers);
        // Reading the field makes sure ProtoInternal is initialised first
        Charset charset = ProtoInternal.CHARSET;
        this.schemaFactory = composite;
    }

    public static boolean isProto2(MessageInfoData info) {
        // Syntax code 2 yields 1 and counts as not proto2; any other code, such as 1 yielding 0,
        // is treated as proto2.
        return info.getSyntaxCode() - 1 != 1;
    }

    @Override
    public final ProtoSchema createSchema(Class cls) {
        SchemaUtils.checkMessageClass(cls);
        MessageInfoData info = this.schemaFactory.getMessageInfo(cls);
        // Message-set wire format takes priority over syntax; only lite versus full is then
        // decided, by whether the class extends LiteMessage.
        if (info.isMessageSetWireFormat()) {
            if (LiteMessage.class.isAssignableFrom(cls)) {
                return ProtoMessageSetSchema.create(SchemaUtils.liteUnknownFieldSchema(), ExtensionSchemaSource.lite(), info.getDefaultInstance());
            }
            return ProtoMessageSetSchema.create(SchemaUtils.fullUnknownFieldSchema(), ExtensionSchemaSource.full(), info.getDefaultInstance());
        } else if (LiteMessage.class.isAssignableFrom(cls)) {
            if (isProto2(info)) {
                return ProtoMessageSchema.newSchema(cls, info, NewInstanceSource.lite(), ListFieldSource.lite(), SchemaUtils.liteUnknownFieldSchema(), ExtensionSchemaSource.lite(), MapFieldSource.lite());
            }
            // Non-proto2 messages get null in place of the extension schema, so their schema is
            // built without extension support.
            return ProtoMessageSchema.newSchema(cls, info, NewInstanceSource.lite(), ListFieldSource.lite(), SchemaUtils.liteUnknownFieldSchema(), null, MapFieldSource.lite());
        } else if (isProto2(info)) {
            return ProtoMessageSchema.newSchema(cls, info, NewInstanceSource.full(), ListFieldSource.full(), SchemaUtils.fullUnknownFieldSchema(), ExtensionSchemaSource.full(), MapFieldSource.full());
        } else {
            return ProtoMessageSchema.newSchema(cls, info, NewInstanceSource.full(), ListFieldSource.full(), SchemaUtils.fullUnknownFieldSchema(), null, MapFieldSource.full());
        }
    }
}
