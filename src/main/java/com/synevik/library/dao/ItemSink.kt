/*
 * Contract for storing and removing AgentInfo items through ItemWriter.
 */
package com.synevik.library.dao

import com.synevik.library.agent.AgentInfo

interface ItemSink : ItemWriter<AgentInfo>
