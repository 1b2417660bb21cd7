/*
 * Loads the user module catalogue from the asset skynet/user/usermodule_config.xml once, at
 * construction, and serves lookups from memory. A SAX handler turns each userModule element into a
 * UserModuleInfo, checking its id, flag, className and optional snsType. Each record is stored
 * both in a SparseArray keyed by moduleId and in a list kept in document order. Any parse or
 * validation failure becomes a RuntimeException thrown from the constructor.
 */
package com.dornero.android.user.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dornero.android.user.bean.UserModuleInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class UserModuleConfig implements UserModuleRepository {

    // 解析配置文件
    private final class ConfigHandler extends DefaultHandler {
        /**
         * Lookup by moduleId. A later element with the same moduleId replaces the earlier entry
         * here, while the list keeps both.
         */
        private SparseArray<UserModuleInfo> modulesById = null;

        /**
         * Modules in the order they appear in the file, duplicates included.
         */
        private List<UserModuleInfo> modules = null;

        /**
         * Parsing happens inside this constructor, so the handler is fully populated when
         * construction returns. It reads the outer context field, which must already be set.
         */
        ConfigHandler() {
            modulesById = new SparseArray<UserModuleInfo>();
            modules = new ArrayList<UserModuleInfo>();
            try {
                AssetManager manager = context.getAssets();
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                parser.parse(manager.open("skynet/user/usermodule_config.xml"),
                        this);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // Every exception, including the validation RuntimeExceptions thrown from
                // startElement, is replaced by this one message; the original is only printed.
                throw new RuntimeException(
                        "usermodule_config.xml can not be parsed");
            }
        }

        @Override
        public final void startElement(String uri, String localName,
                String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // Only userModule elements are read, matched on qName, the tag name exactly as
            // written.
            if (qName.equals("userModule")) {
                UserModuleInfo info = new UserModuleInfo();
                // A missing or non-numeric moduleId throws NumberFormatException, which ends
                // parsing.
                info.moduleId = Integer.valueOf(attributes
                        .getValue("moduleId"));
                info.description = attributes.getValue("description");
                String init = attributes.getValue("init");
                // init becomes true only for "true" in any case or exactly "1"; any other value,
                // or none, leaves it unchanged.
                if ("true".equalsIgnoreCase(init) || "1".equals(init)) {
                    info.init = true;
                }
                String flag = attributes.getValue("flag");
                try {
                    // The first two characters are skipped as a prefix and the rest is parsed as
                    // hex. Example: "0x1100" gives 4352. A missing flag throws here as well.
                    info.flag = Integer.valueOf(flag.substring(2), 16);
                }
                catch (Exception ex) {
                    // flag 必须存在。
                    throw new RuntimeException("no flag or invalid flag for module "
                            + info.moduleId);
                }

                info.className = attributes.getValue("className");
                // className is required, and a null or empty value rejects the whole file.
                if (TextUtils.isEmpty(info.className)) {
                    throw new RuntimeException("no className  for module "
                            + info.moduleId);
                }

                String snsType = attributes.getValue("snsType");
                // snsType is optional: if it is absent or empty, it is left unchanged, and a
                // non-numeric value is rejected.
                if (!TextUtils.isEmpty(snsType)) {
                    try {
                        info.snsType = Integer.valueOf(snsType);
                    }
                    catch (Exception ex) {
                        throw new RuntimeException(" invalid snsType for module " + info.moduleId);
                    }
                }

                // fullClassName is filled from the same className attribute.
                info.fullClassName = attributes.getValue("className");
                info.resourcePath = attributes.getValue("resourcePath");
                info.iconName = attributes.getValue("iconNormal");
                info.iconOnClick = attributes.getValue("iconOnClick");

                // Each module is added to both collections, so the map and the list stay in step.
                modulesById.put(info.moduleId, info);
                modules.add(info);
            }
        }

        /**
         * Returns the handler's own array, not a copy.
         */
        public final SparseArray<UserModuleInfo> getModulesById() {
            return modulesById;
        }

        public final List<UserModuleInfo> getModuleList() {
            return modules;
        }
    }

    private Context context;

    private ConfigHandler configHandler;

    /**
     * context is assigned before the handler is created because the handler's constructor reads
     * it. This constructor may throw RuntimeException.
     */
    public UserModuleConfig(Context context) {
        this.context = context;
        configHandler = new ConfigHandler();
    }

    @Override
    public final UserModuleInfo getModuleInfo(int moduleId) {
        // Returns null when no module has that id.
        return configHandler.getModulesById().get(moduleId);
    }

    @Override
    public final List<UserModuleInfo> getModuleInfos() {
        // Returns the internal list itself, so callers that change it change what later calls see.
        return configHandler.getModuleList();
    }
}
