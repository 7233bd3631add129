/*
 * Serves yearly student insurance records. Reads go to the mapper after the caller's user id is
 * written into the search parameter as teacherId. Writes build entities, stamp them with creator,
 * time, a not-deleted flag and a fixed tenant id, and store them. A single add refuses a student
 * who already has a live record for that school year, while Excel import deletes any matching
 * record first and then batch-inserts. The student list needs the current term from the school
 * calendar client, and an import-help method turns cached school years into template rows.
 */
package com.drarara.stuwork.insurance.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.insurance.constant.CommonConstant;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceSybxpax;
import com.drarara.stuwork.insurance.excel.template.SybxpaxExportTemplate;
import com.drarara.stuwork.insurance.excel.template.SybxpaxImportTemplate;
import com.drarara.stuwork.insurance.mapper.StuworkInsuranceSybxpaxMapper;
import com.drarara.stuwork.insurance.param.search.SearchSybxpaxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceSybxpaxService;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSybxpaxVO;

import java.util.ArrayList;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits count, remove and saveBatch from MyBatis-Plus ServiceImpl, and these run against the
 * same baseMapper as the custom queries below.
 */
@Slf4j
@Service
@AllArgsConstructor
public class StuworkInsuranceSybxpaxServiceImpl extends ServiceImpl<StuworkInsuranceSybxpaxMapper, StuworkInsuranceSybxpax> implements IStuworkInsuranceSybxpaxService {

    /**
     * Injected through the Lombok-generated constructor and used only to look up the current
     * school term.
     */
    private ISchoolCalendarClient schoolCalendarClient;

    @Override
    public IPage<StuworkInsuranceSybxpaxVO> selectPage(IPage page, SearchSybxpaxParam param) {
        Long userId = AuthUtil.getUserId();
        // Hutool's Assert.notNull throws IllegalArgumentException with this message when no user
        // id is available, so the mapper never gets a null teacherId.
        Assert.notNull(userId, "未获取到当前用户的id");
        // Overwrites any teacherId the caller sent, so paging always runs with the current user's
        // id.
        param.setTeacherId(userId);

        return baseMapper.selectPage(page, param);
    }

    @Override
    public List<StuworkInsuranceSybxpaxVO> selectList(SearchSybxpaxParam param) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Applies the same teacher scoping as selectPage, but returns every matching row without
        // paging.
        param.setTeacherId(userId);

        return baseMapper.selectList(param);
    }

    @Override
    public List<StuworkInsuranceSybxpaxVO> selectStudentList(SearchSybxpaxParam param) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // The current term supplies the school year, which replaces whatever schoolYear the caller
        // put in the param.
        R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();

        // A failed call and a successful call with no data both end in ServiceException, so the
        // mapper is never queried without a school year.
        if (schoolCalendarR.isSuccess() && schoolCalendarR.getData() != null)
        {
            SchoolCalendar schoolCalendar = schoolCalendarR.getData();
            param.setTeacherId(userId);
            param.setSchoolYear(schoolCalendar.getSchoolYear());

            return baseMapper.selectStudentList(param);
        }else
        {
            throw new ServiceException("获取学期数据失败");
        }
    }

    @Override
    public StuworkInsuranceSybxpaxVO getDetail(Long id) {
        return baseMapper.getDetail(id);
    }

    @Override
    public R saveSybxpax(StuworkInsuranceSybxpaxVO stuworkInsuranceSybxpaxVO) {
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Counts only non-deleted rows for this student and school year. For example, a student
        // whose only record for the year is deleted gets count 0 and may be added again.
        int count = count(Wrappers.<StuworkInsuranceSybxpax>lambdaQuery()
                .eq(StuworkInsuranceSybxpax::getStudentId, stuworkInsuranceSybxpaxVO.getStudentId())
                .eq(StuworkInsuranceSybxpax::getInsureSchoolYear, stuworkInsuranceSybxpaxVO.getInsureSchoolYear())
                .eq(StuworkInsuranceSybxpax::getIsDeleted, 0));
        if (count > 0)
        {
            // A duplicate is reported as a failed R rather than an exception, so nothing is
            // written.
            return R.fail("该学生该学年已经参保，无需重复参保");
        }

        StuworkInsuranceSybxpax stuworkInsuranceSybxpax = new StuworkInsuranceSybxpax();
        BeanUtil.copy(stuworkInsuranceSybxpaxVO, stuworkInsuranceSybxpax);
        // Clears any id copied from the VO, so insert creates a new row instead of reusing the
        // client's id.
        stuworkInsuranceSybxpax.setId(null);
        // Status is forced to insured whatever the VO carried.
        stuworkInsuranceSybxpax.setStatus(CommonConstant.IS_INSURE);
        stuworkInsuranceSybxpax.setCreateUser(userId);
        stuworkInsuranceSybxpax.setCreateTime(DateUtil.now());
        stuworkInsuranceSybxpax.setIsDeleted(0);
        // Every row gets this fixed tenant id, not the caller's tenant.
        stuworkInsuranceSybxpax.setTenantId("000000");
        baseMapper.insert(stuworkInsuranceSybxpax);
        return R.success("操作成功");
    }

    @Override
    public List<SybxpaxImportTemplate> getExcelImportHelp() {
        List<String> schoolYearList = new ArrayList<>();
        // Only the map values are kept and the keys are dropped. Row order follows the map's
        // iteration order, and a null or empty map yields an empty list.
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(AuthUtil.getTenantId());
        if (schoolYearMap != null && !schoolYearMap.isEmpty())
        {
            schoolYearMap.forEach((key, value) -> {
                schoolYearList.add(value);
            });
        }

        List<SybxpaxImportTemplate> list = new ArrayList<>(schoolYearList.size());
        for (int i = 0; i < schoolYearList.size(); i++)
        {
            // Each row is blank except for the school year, giving one row per cached year.
            SybxpaxImportTemplate template = new SybxpaxImportTemplate();
            template.setInsureSchoolYear(schoolYearList.get(i));
            list.add(template);
        }

        return list;
    }

    /**
     * Runs in one transaction, so the per-row deletions and the final batch insert commit or roll
     * back together.
     */
    @Override
    @Transactional
    public boolean importExcel(List<SybxpaxImportTemplate> successList, BladeUser user) {
        List<StuworkInsuranceSybxpax> sybxpaxList = new ArrayList<>();
        for (SybxpaxImportTemplate template : successList)
        {
            StuworkInsuranceSybxpax stuworkInsuranceSybxpax = new StuworkInsuranceSybxpax();
            stuworkInsuranceSybxpax.setStudentId(template.getStudentId());
            stuworkInsuranceSybxpax.setInsureSchoolYear(template.getInsureSchoolYear());
            // replace any existing record of the same student and school year
            remove(Wrappers.query(stuworkInsuranceSybxpax));
            // The delete above runs before status, creator and the other fields are set, so only
            // student id and school year act as its match conditions.
            stuworkInsuranceSybxpax.setStatus(CommonConstant.IS_INSURE);
            // The creator comes from the user argument, not from AuthUtil, so the caller of the
            // import must supply it.
            stuworkInsuranceSybxpax.setCreateUser(user.getUserId());
            stuworkInsuranceSybxpax.setCreateTime(DateUtil.now());
            stuworkInsuranceSybxpax.setIsDeleted(0);
            stuworkInsuranceSybxpax.setTenantId("000000");

            sybxpaxList.add(stuworkInsuranceSybxpax);
        }

        // The result of saveBatch is the method's result.
        return saveBatch(sybxpaxList);
    }

    @Override
    public List<SybxpaxExportTemplate> getExportData(SearchSybxpaxParam param) {
        List<Long> idList = new ArrayList<>();
        // A blank ids string leaves an empty list rather than null for the mapper.
        if (StringUtil.isNotBlank(param.getIds()))
        {
            idList = Func.toLongList(param.getIds());
        }

        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId, "未获取到当前用户的id");
        // Teacher scoping is applied after the ids are parsed, so the mapper receives the id list
        // and the current user's teacherId together.
        param.setTeacherId(userId);

        return baseMapper.getExportData(idList, param);
    }
}
