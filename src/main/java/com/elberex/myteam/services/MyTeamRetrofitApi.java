/*
 * Declares the Retrofit endpoints for the team screens: employee and material lists, per-employee
 * and per-material details, answers, and badge assignment and removal. Each call returns an RxJava
 * Single that emits the parsed body once, and each {...} segment in a path is filled from the
 * matching @Path argument.
 */
package com.elberex.myteam.services;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.myteam.services.dtos.answers.AnswersResponse;
import com.elberex.myteam.services.dtos.employee_details.AvailableReward;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsResponse;
import com.elberex.myteam.services.dtos.employee_details.EmployeeInfoDto;
import com.elberex.myteam.services.dtos.employee_materials.EmployeeMaterialsResponse;
import com.elberex.myteam.services.dtos.employees.EmployeesResponse;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsResponse;
import com.elberex.myteam.services.dtos.materials.MaterialsResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyTeamRetrofitApi {

    @GET("myteam/employees/{userId}/materials")
    Single<BaseElberexBean<EmployeeMaterialsResponse,Object>> getEmployeeMaterials(@Path("userId") int userId);

    @GET("myteam/{materialType}/{materialId}/employees")
    Single<MaterialDetailsResponse> getEmployeesForMaterial(@Path("materialType") String materialType, @Path("materialId") int materialId);

    @GET("myteam/employees")
    Single<EmployeesResponse> getAllEmployees();

    /**
     * Retrofit sends each element of the varargs as its own types parameter, so two values produce
     * two types entries in the query, and with no arguments the parameter is left out.
     */
    @GET("myteam/materials")
    Single<MaterialsResponse> getMaterials(@Query("types") String ... types);

    /**
     * Reads the employee's own endpoint filtered by status and types; Retrofit leaves out a null
     * status, and types expands into one parameter per element as in getMaterials.
     */
    @GET("myteam/employees/{userId}")
    Single<BaseElberexBean<EmployeeDetailsResponse,Object>> getMaterialsForUser(@Path("userId") int userId,
                                                                              @Query("status") String status,
                                                                              @Query("types") String ... types);

    @GET("myteam/{type}/{materialId}/employees/{userId}/answers")
    Single<AnswersResponse> getAnswers(@Path("type") String type,
                                       @Path("materialId") int materialId,
                                       @Path("userId") int userId);

    /**
     * The JsonObject is written as the request body by the Retrofit converter, so its field names
     * are what the server receives; revokeAward below posts the same kind of object.
     */
    @POST("achievements/badges/users/assign")
    Single<BaseElberexBean<Integer,Object>>  assignReward(@Body JsonObject request);

    @POST("achievements/badges/users/remove")
    Single<BaseElberexBean<Integer,Object>>  revokeAward(@Body JsonObject request);

    @GET("achievements/badges/user/{userId}/available")
    Single<BaseElberexBean<AvailableReward,Object>> getRewardForAssign(@Path("userId") int userId);

    @GET("myteam/employees/{user_id}/info")
    Single<BaseElberexBean<EmployeeInfoDto,Object>> getInfoEmployee(@Path("user_id") int id);
}
