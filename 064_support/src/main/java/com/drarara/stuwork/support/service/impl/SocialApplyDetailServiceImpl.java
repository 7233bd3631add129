/*
 * Manages social support applications: paged search, a checked save, per-student listing with
 * optional counts, class statistics for a tutor, and a spreadsheet import with its help sheet. A
 * save checks that the chosen grade belongs to the item, copies that grade's amount onto the
 * application and refuses a second application for the same student, item and school year. The
 * statistics combine a remote class lookup with mapper queries and merge per-grade counts into
 * each untyped result map. The checkLevelUsed and checkItemUsed methods report whether any
 * application references a grade or an item.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.mapper.SocialApplyDetailMapper;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class SocialApplyDetailServiceImpl extends BasicServiceImpl<SocialApplyDetailMapper, SocialApplyDetail> implements ISocialApplyDetailService {
    private ISocialItemService socialItemService;
    private IClassTeacherClient classTeacherClient;
    private ISupportLevelService supportLevelService;

    @Override
    public IPage<SocialApplyDetailVO> selectSocialApplyDetailPage(IPage<SocialApplyDetailVO> page, SocialApplyDetailVO socialApplyDetail) {

        // Only a non-blank key is wrapped in % for a LIKE match.
        if (StrUtil.isNotBlank(socialApplyDetail.getQueryKey())){
            socialApplyDetail.setQueryKey("%" + socialApplyDetail.getQueryKey() + "%");
        }

        List<SocialApplyDetailVO> resList = baseMapper.selectSocialApplyDetailPage(page, socialApplyDetail);
        return page.setRecords(resList);
    }

    @Override
    public R saveOrUpdateApply(SocialApplyDetail detail) {

        //修改后贫困等级的有效性检查：资助等级需在该项目下
        // 1 查询等级对象
        SupportLevel level = supportLevelService.getOne(Wrappers.<SupportLevel>lambdaQuery()
                .eq(SupportLevel::getId, detail.getSupportGradeId()).eq(SupportLevel::getItemId, detail.getItemId()));
        // The lookup matches both the grade id and the item id, so a grade from another item also
        // gives null. That case returns a failed R rather than throwing.
        if (level == null){
            return R.fail("指定等级有误，请确认");
        }
        // 2 等级赋值: 申请等级 <=> 资助金额
        detail.setSupportAmount(level.getLevelAmount());

        //相同学生 + 项目 + 学年不可重复
        boolean isRepeat = repeatCheck(detail.getStudentId(), detail.getItemId(), detail.getSchoolYear(), detail.getId());
        // The amount has already been overwritten from the grade, so an amount sent by the client
        // is ignored. The duplicate check runs only after the grade passes.
        if (isRepeat){
            return R.fail("该学生指定资助项目已存在，不可重复添加");
        }
        // saveOrUpdate inserts or updates depending on whether the detail has an id.
        return R.status(saveOrUpdate(detail));
    }

    /**
     *  防重复录入检查：
     */
    @Override
    public boolean repeatCheck(Long studentId, Long itemId, String schoolYear, Long detailId) {
        // The ne condition is added only when detailId is not null. An edited record therefore
        // does not count itself, while a new record is compared against every matching row.
        int res = this.count(Wrappers.<SocialApplyDetail>lambdaQuery()
                .eq(SocialApplyDetail::getStudentId,studentId)
                .eq(SocialApplyDetail::getItemId,itemId)
                .eq(SocialApplyDetail::getSchoolYear,schoolYear)
                .ne(detailId != null, SocialApplyDetail::getId, detailId));
        return res > 0;
    }

    @Override
    public List<SocialApplyDetailVO> getSocialAppliesByStudentId(Long studentId, boolean isWithCnt) {
       List<SocialApplyDetailVO> resList = baseMapper.getSocialAppliesByStudentId(studentId);

       // Without counts the mapper rows come back with their raw codes. With counts, the same
       // objects are changed in place.
       if (!isWithCnt){
           return resList;
       }
       //辅助人数统计工具 cntAll / cntDept
       resList.stream().forEach(apply -> {
           // The range code is replaced by its dictionary label.
           String range = BaseCache.getDictSysAndBiz("support_range", apply.getSupportRange());
           apply.setSupportRange(range);
           // 统计需使用学年编码，展示字段替换前先保留
           String schoolYearCode = apply.getSchoolYear();
           apply.setSchoolYear(BaseCache.getSchoolYearStrByCode(schoolYearCode));

           //全校当前学年该资助项目获得者数量
           int cntAll = this.count(Wrappers.<SocialApplyDetail>lambdaQuery()
                   .eq(SocialApplyDetail::getItemId, apply.getItemId())
                   .eq(SocialApplyDetail::getSchoolYear, schoolYearCode));
           // Each application costs two more queries, so N applications mean 2N count queries.
           // cntAll counts every row for the item and year code with no status filter.
           apply.setCntAll(cntAll);
           //学生所在系部该资助项目获得人数
           int cntDept = baseMapper.getDeptCnt(apply.getItemId(), schoolYearCode, apply.getStudentId());
           apply.setCntDept(cntDept);
       });

       return resList;
    }

    @Override
    public List classStatisticsByTutor(SocialApplyDetailVO vo, Long teacherId) {
        List<Map> resList = new ArrayList<>();

        //1 get class ids by teacherId
        R<List<com.drarara.basedata.entity.Class>> resClass = classTeacherClient.selectClassListByTeacherId(teacherId.toString());
        if (!resClass.isSuccess()){
            return resList; //fail
        }
        List<com.drarara.basedata.entity.Class> classList = resClass.getData();
        if (classList == null || CollUtil.isEmpty(classList)){
            return resList; //empty
        }
        List<Long> classIds = classList.stream().map(cls -> cls.getId()).collect(Collectors.toList());

        //2 班级资助统计 -- getClassSupport
        List<Map> statList = baseMapper.getClassSupport(vo, classIds);

        //3 扇出：每个班级资助项目人数统计 -- getSupportLevelByClass + mergeMap
        statList.stream().forEach(item -> {
           // One extra query runs per statistics row. Each row map must hold non-null CLASS_ID and
           // ITEM_ID values, or toString throws a NullPointerException.
           List<Map> levelList = baseMapper.getSupportLevelByClass(item.get("CLASS_ID").toString(), item.get("ITEM_ID").toString());
           mergeMap(item, levelList);
        });

        // On success statList is returned, and resList is used only for the early empty returns.
        return statList;
    }

    /**
     * Each grade row becomes a key in the class row map. For example, SUPPORT_GRADE_ID 7 with
     * SUPPORT_COUNT 3 adds "7" mapped to "3", and a repeated grade id overwrites the earlier
     * count.
     */
    private void mergeMap(Map map, List<Map> list){
        list.stream().forEach(item -> {
            map.put(item.get("SUPPORT_GRADE_ID").toString(), item.get("SUPPORT_COUNT").toString());
        });
    }

    @Override
    public List<SocialSupportTemplate> getExcelImportHelp() {
        // Each entry already pairs an item with one of its grades and that grade's amount, so
        // those three columns stay aligned.
        List<SupportItemGradeVO> itemList = socialItemService.getAllItemAndGrade();

        String tenantId = SecureUtil.getTenantId();
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(tenantId);
        List<String> yearList = schoolYearMap.values().stream().collect(Collectors.toList());

        // The row count is the larger of the item-grade and year counts. The shorter column leaves
        // blank cells, and years are not paired with items.
        int[] arrayTemp = new int[]{itemList.size(), yearList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        List<SocialSupportTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            SocialSupportTemplate template = new SocialSupportTemplate();
            if (i < itemList.size()) {
                template.setItemName(itemList.get(i).getSupportName());
                template.setGradeName(itemList.get(i).getLevelName());
                template.setSupportAmount(itemList.get(i).getLevelAmount());
            }
            if (i < yearList.size()) {
                template.setSchoolYearName(yearList.get(i).toString());
            }
            list.add(template);
        }
        return list;
    }

    @Override
    public boolean importExcel(List<SocialSupportTemplate> successList, BladeUser user) {
        List<SocialApplyDetail> resList = successList.stream().map(template -> {
            // The grade id and amount are set explicitly after the bean copy, with the amount
            // converted to BigDecimal. A value that BigDecimal cannot accept throws and aborts the
            // whole import.
            SocialApplyDetail entity = BeanUtil.copy(template, SocialApplyDetail.class);
            // Every imported row gets the fixed approval status "12", and nothing is checked for
            // duplicates.
            entity.setApprovalStatus("12");
            entity.setSupportGradeId(template.getGradeId());
            entity.setSupportAmount(new BigDecimal(template.getSupportAmount()));
            entity.setCreateUser(user.getUserId());

            log.info(StrUtil.format("社会资助导入 - entity is {}",entity.toString()));
            return entity;
        }).collect(Collectors.toList());
        // All rows are saved together only after every template has been mapped.
        return this.saveBatch(resList);
    }

    @Override
    public boolean checkLevelUsed(Long levelId) {
        // True when any application in any school year references the grade.
        int cnt = this.count(Wrappers.<SocialApplyDetail>lambdaQuery().eq(SocialApplyDetail::getSupportGradeId, levelId));
        return cnt > 0;
    }

    @Override
    public boolean checkItemUsed(Long itemId) {
        // True when any application references the item, whatever its grade or year.
        int cnt = this.count(Wrappers.<SocialApplyDetail>lambdaQuery().eq(SocialApplyDetail::getItemId, itemId));
        return cnt > 0;
    }

}
