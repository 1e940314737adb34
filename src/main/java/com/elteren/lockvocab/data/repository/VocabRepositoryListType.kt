package com.elteren.lockvocab.data.repository

import com.google.gson.reflect.TypeToken
import com.elteren.lockvocab.data.remote.VocabApiDto

/** TypeToken captured for the `List<VocabApiDto>` shape. */
internal class VocabRepositoryListType : TypeToken<List<VocabApiDto>>()
