/*
 * Exposes schedule operations as cold flows that each call the remote schedule API, map the reply
 * into a domain model and wrap it in a Resource. Every method keeps one order: emit loading, make
 * one API call inside try, then emit a single success or error value. Request models are converted
 * to remote form before the call. Any thrown failure goes to the shared ErrorHandler and is turned
 * into a domain error by ErrorInfoMapper. Nothing is cached, so each new collection repeats the
 * request.
 */
package com.prisalin.repository.schedule

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.ResponseScheduleListDomain
import com.prisalin.mini_domain.model.schedule.add.RequestAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.add.ResponseAddScheduleDomain
import com.prisalin.mini_domain.model.schedule.draft.RequestScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.draft.ResponseScheduleDraftDomain
import com.prisalin.mini_domain.model.schedule.remove.ResponseDeleteScheduleDomain
import com.prisalin.mini_domain.model.schedule.setting.ResponseScheduleSettingsDomain
import com.prisalin.remote.ErrorHandler
import repository.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import api.ScheduleApi
import i10.ErrorInfoMapper
import mapper.AddScheduleMapper
import mapper.AddScheduleResponseMapper
import mapper.RemoveScheduleResponseMapper
import mapper.ScheduleDraftMapper
import mapper.ScheduleDraftResponseMapper
import mapper.ScheduleListMapper
import mapper.ScheduleSettingsMapper

/**
 * Both dependencies are shared by all five methods, and each method passes isFromServer = true to
 * the handler.
 */
class ScheduleRepositoryImpl(
    private val apiSchedule: ScheduleApi,
    private val handler: ErrorHandler
) : ScheduleRepository {

    override fun allUserSchedules(): Flow<Resource<ResponseScheduleListDomain>> =
        flow {
            // Loading is emitted before the call so collectors can show progress; it carries null
            // data.
            emit(Resource.loading(null))
            // The try is used as an expression so success and error share the single emit below;
            // exceptions from the mapper are caught along with network ones.
            val result: Resource<ResponseScheduleListDomain> = try {
                val res = apiSchedule.allSchedules()
                Resource.success(ScheduleListMapper.toDomain(res))
            } catch (t: Throwable) {
                // The handler classifies the raw throwable, and ErrorInfoMapper converts the
                // result into the domain error; the error Resource carries null data.
                val info = handler.handle(throwable = t, isFromServer = true)
                Resource.error(ErrorInfoMapper.map(info), null)
            }
            // Because this is the last emit, a collector sees exactly two values, loading and then
            // one result, before the flow completes.
            emit(result)
        }

    override fun getPeriodTimes(): Flow<Resource<ResponseScheduleSettingsDomain>> =
        flow {
            emit(Resource.loading(null))
            val result: Resource<ResponseScheduleSettingsDomain> = try {
                val response = apiSchedule.periodTimes()
                Resource.success(ScheduleSettingsMapper.toDomain(response))
            } catch (t: Throwable) {
                val info = handler.handle(throwable = t, isFromServer = true)
                Resource.error(ErrorInfoMapper.map(info), null)
            }
            emit(result)
        }

    override fun addSchedule(requestAddScheduleDomain: RequestAddScheduleDomain): Flow<Resource<ResponseAddScheduleDomain>> =
        flow {
            emit(Resource.loading(null))
            val result: Resource<ResponseAddScheduleDomain> = try {
                // Conversion runs inside the try, so a failed request mapping becomes an error
                // Resource instead of escaping the flow.
                val rq = AddScheduleMapper.toRemote(requestAddScheduleDomain)
                val data = apiSchedule.addSchedule(rq)
                Resource.success(AddScheduleResponseMapper.toDomain(data))
            } catch (t: Throwable) {
                val info = handler.handle(throwable = t, isFromServer = true)
                Resource.error(ErrorInfoMapper.map(info), null)
            }
            emit(result)
        }

    override fun scheduleDraft(requestScheduleDraftDomain: RequestScheduleDraftDomain): Flow<Resource<ResponseScheduleDraftDomain>> =
        flow {
            emit(Resource.loading(null))
            val result: Resource<ResponseScheduleDraftDomain> = try {
                val rq = ScheduleDraftMapper.toRemote(requestScheduleDraftDomain)
                val data = apiSchedule.draftSchedule(rq)
                Resource.success(ScheduleDraftResponseMapper.toDomain(data))
            } catch (t: Throwable) {
                val info = handler.handle(throwable = t, isFromServer = true)
                Resource.error(ErrorInfoMapper.map(info), null)
            }
            emit(result)
        }

    override fun removeSchedule(param: String): Flow<Resource<ResponseDeleteScheduleDomain>> =
        flow {
            emit(Resource.loading(null))
            val result: Resource<ResponseDeleteScheduleDomain> = try {
                // param is passed to the API unchanged.
                val data = apiSchedule.removeSchedule(param)
                Resource.success(RemoveScheduleResponseMapper.toDomain(data))
            } catch (t: Throwable) {
                val info = handler.handle(throwable = t, isFromServer = true)
                Resource.error(ErrorInfoMapper.map(info), null)
            }
            emit(result)
        }
}
