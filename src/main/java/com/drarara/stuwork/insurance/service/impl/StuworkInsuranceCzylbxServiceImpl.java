/*
 * Reads and writes Czylbx insurance records for the logged-in user. Every query except getDetail
 * first stamps the caller's id into the search parameter as teacherId. The student list also needs
 * the current school year, which it gets from the calendar client. Saving refuses a second active
 * record for the same student and school year. The Excel helpers work together: the help rows list
 * the allowed values, and importExcel turns those labels back into dictionary keys, replacing any
 * earlier record for the same student and year before a batch insert.
 */
package com.drarara.stuwork.insurance.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceCzylbx;
import com.drarara.stuwork.insurance.excel.template.CzylbxExportTemplate;
import com.drarara.stuwork.insurance.excel.template.CzylbxImportTemplate;
import com.drarara.stuwork.insurance.mapper.StuworkInsuranceCzylbxMapper;
import com.drarara.stuwork.insurance.param.search.SearchCzylbxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceCzylbxService;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceCzylbxVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@AllArgsConstructor
public class StuworkInsuranceCzylbxServiceImpl extends ServiceImpl<StuworkInsuranceCzylbxMapper, StuworkInsuranceCzylbx> implements IStuworkInsuranceCzylbxService {

    /**
     * Remote calendar client, used only by selectStudentList to find the current term.
     */
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Mutates the caller's param: any teacherId already set is replaced by the current user id
     * before the mapper query. Hutool's Assert.notNull throws IllegalArgumentException when no
     * user is logged in.
     */
    @Override
    public IPage<StuworkInsuranceCzylbxVO> selectPage(IPage page, SearchCzylbxParam param) {
        Long userId= AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户的id");
        param.setTeacherId(userId);
        return super.baseMapper.selectPage(page,param);
    }

    /**
     * Same user scoping as selectPage, but it returns every matching row without paging.
     */
    @Override
    public List<StuworkInsuranceCzylbxVO> selectList(SearchCzylbxParam param) {
        Long userId= AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户的id");
        param.setTeacherId(userId);
        return super.baseMapper.selectList(param);
    }

    /**
     * The school year comes from the current term, so it overrides any year the caller put in
     * param. A failed call or an empty term raises ServiceException instead of running the query.
     */
    @Override
    public List<StuworkInsuranceCzylbxVO> selectStudentList(SearchCzylbxParam param) {
        Long userId= AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户的id");
        R<SchoolCalendar> schoolCalendarR=schoolCalendarClient.getNowSchoolTerm();
        if (schoolCalendarR.isSuccess() && schoolCalendarR.getData()!=null){
            SchoolCalendar schoolCalendar =schoolCalendarR.getData();
            param.setTeacherId(userId);
            param.setSchoolYear(schoolCalendar.getSchoolYear());
            return super.baseMapper.selectStudentList(param);
        }else {
            throw new ServiceException("获取学期数据失败");
        }
    }

    /**
     * Unlike the other reads, it does no user check and does not scope by teacher.
     */
    @Override
    public StuworkInsuranceCzylbxVO getDetail(Long id) {
        return super.baseMapper.getDetail(id);
    }

    /**
     * The duplicate check counts rows with isDeleted 0 for the same studentId and
     * insureSchoolYear. For example, one active row gives a count of 1, so it returns R.fail
     * without inserting.
     */
    @Override
    @Transactional
    public R  saveCzylbx(StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO) {
        Long userId= AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户的id");
        int count=count(Wrappers.<StuworkInsuranceCzylbx>lambdaQuery().eq(StuworkInsuranceCzylbx::getStudentId,stuworkInsuranceCzylbxVO.getStudentId()).eq(StuworkInsuranceCzylbx::getInsureSchoolYear,stuworkInsuranceCzylbxVO.getInsureSchoolYear()).eq(StuworkInsuranceCzylbx::getIsDeleted, 0));
        if (count>0){
            return R.fail("该学生该学年已经参保，无需重复参保");
        }
        StuworkInsuranceCzylbx stuworkInsuranceCzylbx=new StuworkInsuranceCzylbx();
        BeanUtil.copy(stuworkInsuranceCzylbxVO,stuworkInsuranceCzylbx);
        // Clears any id copied from the VO, so the insert creates a new row instead of reusing the
        // caller's id.
        stuworkInsuranceCzylbx.setId(null);
        stuworkInsuranceCzylbx.setCreateUser(userId);
        stuworkInsuranceCzylbx.setCreateTime(DateUtil.now());
        stuworkInsuranceCzylbx.setIsDeleted(0);
        stuworkInsuranceCzylbx.setTenantId("000000");
        super.baseMapper.insert(stuworkInsuranceCzylbx);
        return R.success("操作成功");
    }

    /**
     * Copies only insureType, personNo, zlbh, yyyybz and the audit fields, so studentId and the
     * school year cannot change here. Under MyBatis-Plus's default null-skipping update strategy,
     * null VO values leave their columns as they were. It returns TRUE whatever the affected-row
     * count.
     */
    @Override
    @Transactional
    public Boolean updateCzylbx(StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO) {
        Long userId= AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户的id");
        StuworkInsuranceCzylbx stuworkInsuranceCzylbx=new StuworkInsuranceCzylbx();
        stuworkInsuranceCzylbx.setId(stuworkInsuranceCzylbxVO.getId());
        stuworkInsuranceCzylbx.setInsureType(stuworkInsuranceCzylbxVO.getInsureType());
        stuworkInsuranceCzylbx.setPersonNo(stuworkInsuranceCzylbxVO.getPersonNo());
        stuworkInsuranceCzylbx.setZlbh(stuworkInsuranceCzylbxVO.getZlbh());
        stuworkInsuranceCzylbx.setYyyybz(stuworkInsuranceCzylbxVO.getYyyybz());
        stuworkInsuranceCzylbx.setUpdateUser(userId);
        stuworkInsuranceCzylbx.setUpdateTime(DateUtil.now());
        super.baseMapper.updateById(stuworkInsuranceCzylbx);
        return Boolean.TRUE;
    }

    @Override
    public List<CzylbxImportTemplate> getExcelImportHelp() {
        List<String> schoolYearList = new ArrayList<>();
        // A null or empty school-year map leaves that column empty rather than failing.
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(AuthUtil.getTenantId());
        if (schoolYearMap != null && !schoolYearMap.isEmpty()){
            schoolYearMap.forEach((key, value) -> {
                schoolYearList.add(value);
            });
        }
        List<String> insureTypeList=DictCache.getValueList("czylbx_insure_type");
        List<String> yesNoList=DictCache.getValueList("yes_no");
        // one row per option of the longest list
        int[] aryTemp=new int[]{schoolYearList.size(),insureTypeList.size(),yesNoList.size()};
        // After sorting, the last element is the largest of the three sizes. For example, sizes 5,
        // 3 and 2 give 5 rows. Rows 3–4 then have no insure type, and rows 2–4 have no yyyybz
        // value.
        Arrays.sort(aryTemp);
        int max = aryTemp[aryTemp.length - 1];
        List<CzylbxImportTemplate> list = new ArrayList(max);
        for (int i=0;i<max;i++){
            CzylbxImportTemplate czylbxImportTemplate=new CzylbxImportTemplate();
            if(i<schoolYearList.size()){
                czylbxImportTemplate.setInsureSchoolYear(schoolYearList.get(i));
            }
            if(i<insureTypeList.size()){
                czylbxImportTemplate.setInsureType(insureTypeList.get(i));
            }
            if(i<yesNoList.size()){
                czylbxImportTemplate.setYyyybz(yesNoList.get(i));
            }
            list.add(czylbxImportTemplate);
        }
        return list;
    }

    /**
     * The dictionary maps go from displayed label to stored key, so imported cells must hold the
     * labels offered by getExcelImportHelp.
     */
    @Override
    @Transactional
    public boolean importExcel(List<CzylbxImportTemplate> successList,BladeUser user) {
        List<StuworkInsuranceCzylbx> czylbxList=new ArrayList<>();
        Map<String,String> yesNoMap= DictCache.getValueKeyMap("yes_no");
        Map<String,String> insureTypeMap= DictCache.getValueKeyMap("czylbx_insure_type");
        for (CzylbxImportTemplate czylbxImportTemplate:successList){
            StuworkInsuranceCzylbx stuworkInsuranceCzylbx=new StuworkInsuranceCzylbx();
            stuworkInsuranceCzylbx.setStudentId(czylbxImportTemplate.getStudentId());
            stuworkInsuranceCzylbx.setInsureSchoolYear(czylbxImportTemplate.getInsureSchoolYear());
            // drop an existing record of the same student and school year before re-importing
            super.remove(Wrappers.query(stuworkInsuranceCzylbx));
            // A label not in the insure-type dictionary yields a null insureType rather than an
            // error.
            stuworkInsuranceCzylbx.setInsureType(insureTypeMap.get(czylbxImportTemplate.getInsureType()));
            stuworkInsuranceCzylbx.setPersonNo(czylbxImportTemplate.getPersonNo());
            stuworkInsuranceCzylbx.setZlbh(czylbxImportTemplate.getZlbh());
            // An unknown yes/no label makes the map return null, and Integer.parseInt throws
            // NumberFormatException. Because the method is transactional, deletes already run for
            // earlier rows are rolled back.
            stuworkInsuranceCzylbx.setYyyybz(Integer.parseInt(yesNoMap.get(czylbxImportTemplate.getYyyybz())));
            // user must be non-null; its id becomes the creator of every imported row.
            stuworkInsuranceCzylbx.setCreateUser(user.getUserId());
            stuworkInsuranceCzylbx.setCreateTime(DateUtil.now());
            stuworkInsuranceCzylbx.setIsDeleted(0);
            stuworkInsuranceCzylbx.setTenantId("000000");
            czylbxList.add(stuworkInsuranceCzylbx);
        }
         // The rows are inserted in one batch after the loop, so a later row never deletes an
         // earlier row's insert from the same file.
         return super.saveBatch(czylbxList);
    }

    @Override
    public List<CzylbxExportTemplate> getExportData(SearchCzylbxParam param) {
        List<Long> idList=new ArrayList<>();
        // ids is a comma-separated string; "3,7" becomes [3, 7]. A blank string leaves an empty
        // list, and the mapper receives that list together with the teacher-scoped param.
        if(StringUtil.isNotBlank(param.getIds())){
            idList = Func.toLongList(param.getIds());
        }
        Long userId= AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户的id");
        param.setTeacherId(userId);
        return super.baseMapper.getExportData(idList,param);
    }
}
