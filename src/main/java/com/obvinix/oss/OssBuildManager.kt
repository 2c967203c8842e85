/*
 * Keeps one lazily created Build with a fixed bucket and endpoint, plus the HttpDNS switch that
 * initOssClient reads.
 */
package com.obvinix.oss

import com.obvinix.ven.network.ServerSetting

object OssBuildManager {

    private var cachedBuild: OssBuilder.Build? = null
    private var httpDnsEnabled: Boolean = false

    /**
     * Every caller gets the same Build, so all callers share its client and retry state.
     */
    fun getBuild(): OssBuilder.Build {
        if (cachedBuild == null) {
            cachedBuild = OssBuilder()
                .setBucketName("media-bucket")
                .setEndpoint(ServerSetting.rewrite("https://oss-accelerate.aliyuncs.com"))
                .Build()
        }

        return cachedBuild as OssBuilder.Build

    }

    fun isHttpDnsEnabled(): Boolean = httpDnsEnabled

}
